/*
 * Moves and turns two page views and their overlays from a drag fraction. transformPage gives all
 * four one shared offset, interpolated for the two drag directions. transformSegments splits the
 * drag into four bands ending at 0.251, 0.502, 0.75 and 1: these slide and rotate the pages, ease
 * one overlay twice, and finally ramp it while flipping the sign of the page rotations. Later
 * bands recurse at the previous boundary first. Right-to-left runs the bands on 1 - d2, with
 * negative offsets and the overlays swapped.
 */
package app.pager.transform;

import app.common.motion.util.Easing;
import app.pager.core.Direction;
import app.pager.core.PageOverlay;
import app.pager.core.PageView;
import app.pager.core.TransformMath;
import app.pager.core.interpolation.Interpolator;

public class SlideDepthTransformer extends PageTransformer {
	
	@Override
	public void transformPage(PageView pageView, PageOverlay as, PageView pageView2, PageOverlay bs, float pageWidth, float overdrag, float dragDistance, Direction direction, Interpolator interpolator) {
		if(direction.equals(Direction.LEFT_TO_RIGHT)) {
			// The interpolator window runs from drag 0.251 to 1, so dragDistance 0.6255 gives
			// (0.6255 - 0.251) / 0.749 = 0.5.
			float normalised = (dragDistance - 0.251f)/0.749f;
			float offset = interpolator.getOffset(normalised) * pageWidth;
			offset = TransformMath.clamp(offset, pageWidth);
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		} else if(direction.equals(Direction.RIGHT_TO_LEFT)) {
			float normalised = (1-dragDistance-0.251f)/0.749f;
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
			// Band one ramps the pages and as to width and rotates the pages opposite ways up to
			// width / 4, with d2 0.1255 as the halfway point.
			if( 0f <= d2 && d2 <= 0.251f ) {
				float normalised = (d2-0f);
				
				
				offset = width * normalised/0.251f;
				
				pageView.setOffset(offset);
				as.setOffset(offset);
				pageView2.setOffset(offset);
				pageView.setRotation(-width/4 * normalised/0.251f);
				pageView2.setRotation(width/4 * normalised/0.251f);
			} else if(0.251f < d2 && d2 <= 0.502f) {
				
				// apply the previous segment fully, then ease within this one
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.251f, direction);
				
				float start = 0.251f;
				offset = width / 4;
				
				// The start value 0.251 is also passed as the span, which equals 0.502 - 0.251.
				Easing.ease(d2, start, offset , start, bs);
				
				
				
			}  else if(0.502f < d2 && d2 <= 0.750f) {
				
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.502f, direction);
				
				float start = 0.502f;
				offset = width / 4;
				
				// The span here is 0.75 - 0.502 = 0.248, again with target width / 4 for bs.
				Easing.ease(d2, start, offset , 0.75f - start, bs);

				
			}  else if(0.75f < d2 && d2 <= 1f) {
				
				transformSegments(pageView, as, pageView2, bs, width, overdrag, dragDistance, d1, 0.75f, direction);
				
				float start = 0.75f;
				offset = width * 2/4;
				// Over the last quarter, bs ramps linearly to width / 2, and the rotations are
				// overwritten from 0 toward the signs opposite band one; d2 0.875 gives ratio 0.5.
				float beta = d2 - start;
				
				bs.setOffset(offset * beta/0.25f);
				
				pageView.setRotation(width/4 * (beta/0.25f));
				pageView2.setRotation(-width/4 * (beta/0.25f));

				
			}
		} else if(direction.equals(Direction.RIGHT_TO_LEFT)) {
			float offset;
			
			// mirror the left-to-right segments
			float mirror = 1 - d2;
			
			// In mirrored band one, bs rather than as follows the pages to -width.
			if( 0f <= mirror && mirror <= 0.251f ) {
				
				
				float normalised = (mirror-0f);
				
				offset = -width * normalised / 0.251f;

				
				pageView.setOffset(offset);
				bs.setOffset(offset);
				pageView2.setOffset(offset);
				
				
				pageView.setRotation(-width/4 * normalised/0.251f);
				pageView2.setRotation(width/4 * normalised/0.251f);
				
			} else if(0.251f < mirror && mirror <= 0.502f) {
				
				
				// 0.749 is 1 - 0.251, so the inner call sees mirror 0.251 and completes band one.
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
				float beta = mirror - start;
				
				// as takes the -width / 2 ramp, and the rotation signs match the left-to-right
				// band.
				as.setOffset(offset * beta/0.25f);
				
				pageView.setRotation(width/4 * beta/0.25f);
				pageView2.setRotation(-width/4 * beta/0.25f);
				

				
			}
			
		} else if(direction.equals(Direction.LEFT)) {
			
		} else if(direction.equals(Direction.RIGHT)) {
			// RIGHT puts all four parts at width, while LEFT leaves them as they are.
			float offset = width;
			
			pageView.setOffset(offset);
			as.setOffset(offset);
			
			pageView2.setOffset(offset);
			bs.setOffset(offset);
			
		}
	}


	@Override
	public float adjustOffset(float offsetWithinSegment, float totalOffset, float d1, float d2) {
		// The segment offset is returned unchanged.
		return offsetWithinSegment;
	}
}
