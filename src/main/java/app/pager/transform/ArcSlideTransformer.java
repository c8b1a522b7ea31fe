/*
 * Slides two page views and their overlays from a drag fraction without any rotation.
 * transformPage gives all four one shared offset, interpolated for the two drag directions.
 * transformSegments walks bands ending at 0.135, 0.339, 0.543, 0.612 and 1: the first slides the
 * pages and one overlay, the middle three ease the other overlay, and the last settles both
 * overlays elastically. A later band first recomputes the earlier ones at its start boundary.
 * Right-to-left repeats the bands on 1 - d2, with negative offsets and the overlays swapped.
 */
package app.pager.transform;

import app.common.motion.util.Easing;
import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class ArcSlideTransformer extends PageTransformer {
	
	@Override
	public void transformPage(PageView pageView, PageOverlay as, PageView pageView2, PageOverlay bs, float pageWidth, float overdrag, float dragDistance, Direction direction, Interpolator interpolator) {
		if(direction.equals(Direction.LEFT_TO_RIGHT)) {
			// Normalised is 0 at drag 0.135 and 1 at drag 0.612, so a drag of exactly 0.612
			// reaches the end of the interpolator.
			float normalised = (dragDistance - 0.135f)/0.477f;
			float offset = interpolator.getOffset(normalised) * pageWidth;
			offset = TransformMath.clamp(offset, pageWidth);
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		} else if(direction.equals(Direction.RIGHT_TO_LEFT)) {
			float normalised = (1-dragDistance-0.135f)/0.477f;
			// Right-to-left reads the drag from the far end and counts the clamped offset back
			// from pageWidth + overdrag.
			float offset = pageWidth + overdrag - TransformMath.clamp(interpolator.getOffset(normalised) * pageWidth, pageWidth);
			
		
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
		} else if(direction.equals(Direction.LEFT)) {
			float offset = 0f;
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		} else if(direction.equals(Direction.RIGHT)) {
			float offset = pageWidth;
			
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		}
	}
	
	
	@Override
	public void transformSegments(PageView pageView, PageOverlay as, PageView pageView2, PageOverlay bs, float width, float overdrag, float dragDistance, float d1, float d2, Direction direction) {
		if(direction.equals(Direction.LEFT_TO_RIGHT)) {
			float offset;
			// In band one, d2 / 0.135 scales 0..width onto both pages and as, so d2 0.027 gives
			// width / 5.
			if( 0f <= d2 && d2 <= 0.135f ) {
				float normalised = (d2-0f);
				
				
				offset = width * normalised / 0.135f;
				
				pageView.setOffset(offset);
				as.setOffset(offset);
				pageView2.setOffset(offset);
			} else if( 0.135f < d2 && d2 <= 0.339f ) {
				
				// apply the previous segment fully, then ease within this one
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.135f, direction);
							
				float start = 0.135f;
				float d = 0.339f - start;
				offset = width / 4;
				
				Easing.ease(d2, start, offset , d, bs);
				


			}  else if( 0.339f < d2 && d2 <= 0.543f ) {
				
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.339f, direction);
				
				float start = 0.339f;
				float d = 0.204f;
				offset = width / 4;
				
				Easing.ease(d2, start, offset , d, bs);
				


			} else if(0.543f < d2 && d2 <= 0.612f) {

				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.543f, direction);

				float start = 0.543f;
				float dd = 0.612f - start;
				offset = width * 2/4;

				// Unlike ArcDepthTransformer, band four also goes through Easing.ease for bs, with
				// target width / 2 over the short 0.069 span, and no page is rotated.
				Easing.ease(d2, start, offset , dd, bs);



			} else if(0.612f < d2 && d2 <= 1f) {

				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.612f, direction);

				// elastic settle of both overlays over the rest of the drag
				float start = 0.612f;
				float peak = width / 3;
				float beta = d2 - start;
				float length = 1 - start;

				// beta / length maps 0.612..1 onto 0..1 (d2 0.709 gives 0.25) before the elastic
				// curve with peak width / 3 is sampled for both overlays.
				beta = beta / length;

				float period = 0.4f;
				float amplitude = 2f;
				float offsetIn = 0f;

				offset = TransformMath.elastic(beta, 5.497787f, peak, period, amplitude, offsetIn);

				as.setOffset(offset);

				bs.setOffset(offset);
				
			}
		} else if(direction.equals(Direction.RIGHT_TO_LEFT)) {
			float offset;
			
			// mirror the left-to-right segments
			float mirror = 1 - d2;
			
			// mirror counts from the right edge, so band one drives the pages and bs to -width and
			// leaves as for the eased bands.
			if( 0f <= mirror && mirror <= 0.135f ) {
				
				
				float normalised = (mirror-0f);
				
				offset = -width * normalised / 0.135f;

				
				pageView.setOffset(offset);
				bs.setOffset(offset);
				pageView2.setOffset(offset);
			} else if(0.135f < mirror && mirror <= 0.339f) {
				
				
				// The inner call with d2 = 1 - 0.135 sees mirror 0.135 and so finishes band one
				// first.
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 1f-0.135f, direction);
							
				float start = 0.135f;
				float d = 0.339f - start;
				offset = -width / 4;
				
				Easing.ease(mirror, start, offset , d, as);

			}  else if(0.339f < mirror && mirror <= 0.543f) {
				
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 1f-0.339f, direction);
				
				float start = 0.339f;
				float d = 0.204f;
				offset = -width / 4;
				
				Easing.ease(mirror, start, offset , d, as);

				
			}  else if(0.543f < mirror && mirror <= 0.612f) {

				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 1 - 0.543f, direction);

				float start = 0.543f;
				float dd = 0.612f - start;
				offset = -width * 2 / 4;
				// as gets the mirrored ease toward -width / 2 over 0.069.
				Easing.ease(mirror, start, offset , dd, as);



			} else if(0.612f < mirror && mirror <= 1f) {

				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 1f - 0.612f, direction);

				float start = 0.612f;
				float peak = width / 3;
				float beta = mirror - start;
				float length = 1 - start;

				beta = beta / length;

				float period = 0.4f;
				float amplitude = 2f;
				float offsetIn = 0f;

				// The value is negated so the elastic settle runs in the opposite direction for
				// both overlays.
				offset = -TransformMath.elastic(beta, 5.497787f, peak, period, amplitude, offsetIn);

				bs.setOffset(offset);

				as.setOffset(offset);


			}
			
		} else if(direction.equals(Direction.LEFT)) {
			
		} else if(direction.equals(Direction.RIGHT)) {
			// Of the end states, only RIGHT does anything in this method: it moves all four parts
			// to width.
			float offset = width;
			
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		}
	}


	@Override
	public float adjustOffset(float offsetWithinSegment, float totalOffset, float d1, float d2) {
		// Returns the first argument as is.
		return offsetWithinSegment;
	}
}
