/*
 * Slides two page views and their overlays from a drag fraction, with no rotation. transformPage
 * applies one shared offset to all four, interpolated for the two drag directions.
 * transformSegments splits the drag into bands ending at 0.251, 0.502, 0.75 and 1: the first
 * slides the pages and one overlay, and the remaining three each pass the other overlay to
 * Easing.ease. Each later band recomputes the previous one at its start boundary. Right-to-left
 * reuses the bands on 1 - d2, with negative targets and the overlays swapped.
 */
package app.pager.transform;

import app.common.motion.util.Easing;
import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class SlideOutTransformer extends PageTransformer {
	
	@Override
	public void transformPage(PageView pageView, PageOverlay as, PageView pageView2, PageOverlay bs, float pageWidth, float overdrag, float dragDistance, Direction direction, Interpolator interpolator) {
		if(direction.equals(Direction.LEFT_TO_RIGHT)) {
			// Normalised is 0 at drag 0.251 and 1 at drag 1, and smaller drags give the
			// interpolator negative input.
			float normalised = (dragDistance - 0.251f)/0.749f;
			float offset = interpolator.getOffset(normalised) * pageWidth;
			offset = TransformMath.clamp(offset, pageWidth);
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		} else if(direction.equals(Direction.RIGHT_TO_LEFT)) {
			float normalised = (1-dragDistance-0.251f)/0.749f;
			// The offset is counted back from pageWidth + overdrag by the clamped interpolated
			// offset, with the drag measured from the far end.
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
			if( 0f <= d2 && d2 <= 0.251f ) {
				float normalised = (d2-0f);
				
				
				// In band one the offset is width * d2 / 0.251, so d2 0.251 puts the pages and as
				// at width.
				offset = width * normalised / 0.251f;
				
				pageView.setOffset(offset);
				as.setOffset(offset);
				pageView2.setOffset(offset);
			} else if(0.251f < d2 && d2 <= 0.502f) {
				
				// apply the previous segment fully, then ease within this one
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.251f, direction);
				
				float start = 0.251f;
				offset = width / 4;
				
				// The span passed is the start value 0.251, which equals this band's width.
				Easing.ease(d2, start, offset , start, bs);
				
				
				
			}  else if(0.502f < d2 && d2 <= 0.750f) {
				
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.502f, direction);
				
				float start = 0.502f;
				offset = width / 4;
				
				Easing.ease(d2, start, offset , 0.75f - start, bs);

				
			}  else if(0.75f < d2 && d2 <= 1f) {
				
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.75f, direction);
				
				float start = 0.75f;
				offset = width * 2/4;
				
				// The last band eases bs toward width / 2 over 1/4f, instead of the linear ramp
				// and rotation used by SlideDepthTransformer.
				Easing.ease(d2, start, offset , 1/4f, bs);

				
			}
		} else if(direction.equals(Direction.RIGHT_TO_LEFT)) {
			float offset;
			
			// mirror the left-to-right segments
			float mirror = 1 - d2;
			
			if( 0f <= mirror && mirror <= 0.251f ) {
				
				
				float normalised = (mirror-0f);
				
				// mirror = 1 - d2 runs band one backwards, sliding the pages and bs to -width.
				offset = -width * normalised / 0.251f;

				
				pageView.setOffset(offset);
				bs.setOffset(offset);
				pageView2.setOffset(offset);
			} else if(0.251f < mirror && mirror <= 0.502f) {
				
				
				// 0.749 = 1 - 0.251 makes the inner call finish mirrored band one before as is
				// eased.
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.749f, direction);
							
				float start = 0.251f;
				offset = -width / 4;
				
				Easing.ease(mirror, start, offset , start, as);

			}  else if(0.502f < mirror && mirror <= 0.750f) {
				
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 1f-0.502f, direction);
				
				float start = 0.502f;
				offset = -width / 4;
				
				Easing.ease(mirror, start, offset , 0.75f - start, as);

				
			}  else if(0.75f < mirror && mirror <= 1f) {
				
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 1f-0.75f, direction);
				
				float start = 0.75f;
				offset = -width * 2/4;
				
				// as eases toward -width / 2 over the final quarter.
				Easing.ease(mirror, start, offset , 1/4f, as);

				
			}
			
		} else if(direction.equals(Direction.LEFT)) {
			
		} else if(direction.equals(Direction.RIGHT)) {
			// RIGHT sets all four parts to width, and LEFT changes nothing.
			float offset = width;
			
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		}
	}


	@Override
	public float adjustOffset(float offsetWithinSegment, float totalOffset, float d1, float d2) {
		// Returns the first argument unchanged.
		return offsetWithinSegment;
	}
}
