/*
 * Positions two page views and their overlays from a drag fraction. transformPage maps the drag
 * through the given interpolator to one shared offset. transformSegments splits the drag into
 * bands ending at 0.135, 0.339, 0.543, 0.612 and 1, which slide, rotate, ease and elastically
 * settle the parts. Each later band first calls the method again at the previous boundary, so
 * earlier bands are left at their end state. Right-to-left reuses the bands on 1 - d2, with
 * negated offsets and the two overlays' roles swapped.
 */
package app.pager.transform;

import app.common.motion.util.Easing;
import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class ArcDepthTransformer extends PageTransformer {
	
	@Override
	public void transformPage(PageView pageView, PageOverlay as, PageView pageView2, PageOverlay bs, float pageWidth, float overdrag, float dragDistance, Direction direction, Interpolator interpolator) {
		if(direction.equals(Direction.LEFT_TO_RIGHT)) {
			// The interpolator window spans drag 0.135 to 0.612. For example, dragDistance 0.3735
			// gives (0.3735 - 0.135) / 0.477 = 0.5, and drags outside the window pass values below
			// 0 or above 1.
			float normalised = (dragDistance - 0.135f)/0.477f;
			float offset = interpolator.getOffset(normalised) * pageWidth;
			offset = TransformMath.clamp(offset, pageWidth);
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		} else if(direction.equals(Direction.RIGHT_TO_LEFT)) {
			float normalised = (1-dragDistance-0.135f)/0.477f;
			// The drag is measured from the other end, and the clamped interpolated offset is
			// subtracted from pageWidth + overdrag, so a zero interpolator output leaves every
			// part at pageWidth + overdrag.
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
			// Band one slides both pages and as linearly from 0 to width (d2 0.0675 gives width /
			// 2) and turns the pages opposite ways up to width / 4; bs is left alone here.
			if( 0f <= d2 && d2 <= 0.135f ) {
				float normalised = (d2-0f);
				
				offset = width * normalised / 0.135f;

				pageView.setOffset(offset);
				as.setOffset(offset);
				pageView2.setOffset(offset);
				pageView.setRotation(-width/4 * normalised  /.135f);
				pageView2.setRotation(width/4 * normalised / .135f);
			} else if( 0.135f < d2 && d2 <= 0.339f ) {
				
				// apply the previous segment fully, then ease within this one
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.135f, direction);
							
				float start = 0.135f;
				float d = 0.339f - start;
				offset = width / 4;
				
				// bs is handed to Easing.ease with the band start 0.135, its span 0.204 and the
				// width / 4 target.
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
				// This band is linear over 0.069: bs ramps to width / 2, and the rotations that
				// band one left at -width/4 and +width/4 are overwritten, restarting at 0 and
				// heading to the opposite signs; d2 0.5775 gives ratio 0.5.
				float beta = d2 - start;
				
				bs.setOffset(offset * beta / dd);
				pageView.setRotation(width/4 * beta / dd);
				pageView2.setRotation(-width/4 * beta / dd);

			} else if(0.612f < d2 && d2 <= 1f) {

				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.612f, direction);

				// elastic settle of both overlays over the rest of the drag
				float start = 0.612f;
				float peak = width / 3;
				float beta = d2 - start;
				float length = 1-start;

				// The last 0.388 of the drag is rescaled to 0..1 (d2 0.806 gives 0.5), and the
				// elastic value, peaking at width / 3, then replaces both overlay offsets.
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
			
			// In mirrored band one, the pages and bs slide from 0 to -width, and as, not bs, is
			// the overlay left untouched.
			if( 0f <= mirror && mirror <= 0.135f ) {
				
				
				float normalised = (mirror-0f);
				
				offset = -width * normalised / 0.135f;

				
				pageView.setOffset(offset);
				bs.setOffset(offset);
				pageView2.setOffset(offset);
				
				pageView.setRotation(-width/4 * normalised  /.135f);
				pageView2.setRotation(width/4 * normalised / .135f);
				
				
			} else if(0.135f < mirror && mirror <= 0.339f) {

				// Passing 1 - boundary makes mirror equal that boundary on the inner call, so the
				// previous band lands at its end before as is eased.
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

				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 1f-0.543f, direction);

				float start = 0.543f;
				float dd = 0.612f - start;
				offset = -width * 2/4;
				float beta = mirror - start;
				

				// Here as takes the -width / 2 ramp, and the rotation signs are the same as in the
				// left-to-right band.
				as.setOffset(offset * beta / dd);
				pageView.setRotation(width/4 * beta / dd);
				pageView2.setRotation(-width/4 * beta / dd);
				
			} else if(0.612f < mirror && mirror <= 1f) {

				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 1f-0.612f, direction);

				float start = 0.612f;
				float peak = width / 3;
				float beta = mirror - start;
				float length = 1-start;

				beta = beta / length;

				float period = 0.4f;
				float amplitude = 2f;
				float offsetIn = 0f;

				offset = -TransformMath.elastic(beta, 5.497787f, peak, period, amplitude, offsetIn);

				bs.setOffset(offset);

				as.setOffset(offset);
	
				
			}
			
		} else if(direction.equals(Direction.LEFT)) {
			
		} else if(direction.equals(Direction.RIGHT)) {
			// LEFT changes nothing in this method, while RIGHT puts all four parts at width.
			float offset = width;
			
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		}
	}


	@Override
	public float adjustOffset(float offsetWithinSegment, float totalOffset, float d1, float d2) {
		// Returns the in-segment offset unchanged, whatever the other arguments are.
		return offsetWithinSegment;
	}
}
