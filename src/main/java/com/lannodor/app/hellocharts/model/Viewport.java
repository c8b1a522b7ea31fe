/*
 * Axis-aligned rectangle whose vertical axis points up, since height is top minus bottom. It can
 * be copied, compared by exact float bits, hashed consistently with that comparison, and sent
 * through a Parcel. The Parcel write and read orders of the four fields must match.
 */
package com.lannodor.app.hellocharts.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds coordinates of screen rectangle or section of chart data to be drawn in this rectangle.
 */
public class Viewport implements Parcelable {

    /**
     * Reads left, top, right, bottom in the same order writeToParcel writes them. Changing the
     * order on one side only would silently swap coordinates.
     */
    public static final Creator<Viewport> CREATOR = new Creator<Viewport>() {
        public Viewport createFromParcel(Parcel in) {
            Viewport viewport = new Viewport();
            viewport.left = in.readFloat();
            viewport.top = in.readFloat();
            viewport.right = in.readFloat();
            viewport.bottom = in.readFloat();
            return viewport;
        }

        public Viewport[] newArray(int size) {
            return new Viewport[size];
        }
    };

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {        
    }

    public Viewport(Viewport v) {
    	// A null source yields an all-zero viewport rather than an exception.
    	if(null == v) {
    		left = 0;
            top = 0;
            right = 0;
            bottom = 0;
    	} else {
	        this.left = v.left;
	        this.top = v.top;
	        this.right = v.right;
	        this.bottom = v.bottom;
    	}
    }
    
    public final float getWidth() {
    	return right - left;
    }
    
    /**
     * For example, top 10 and bottom 2 give a height of 8. A viewport whose top is below its
     * bottom reports a negative height.
     */
    public final float getHeight() {
    	return top - bottom; 
    }
    
    
    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Unlike the copy constructor, this has no null branch, so v must be non-null.
     */
    public void copyFrom(Viewport v) {
        this.left = v.left;
        this.top = v.top;
        this.right = v.right;
        this.bottom = v.bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (Viewport.class != obj.getClass())
            return false;
        Viewport other = (Viewport) obj;
        // floatToIntBits makes NaN equal to NaN and keeps 0.0f and -0.0f distinct, matching the
        // bits hashed in hashCode.
        if (Float.floatToIntBits(bottom) != Float.floatToIntBits(other.bottom))
            return false;
        if (Float.floatToIntBits(left) != Float.floatToIntBits(other.left))
            return false;
        if (Float.floatToIntBits(right) != Float.floatToIntBits(other.right))
            return false;
        if (Float.floatToIntBits(top) != Float.floatToIntBits(other.top))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same four field bit patterns as equals, so equal viewports always produce the
        // same hash.
        result = prime * result + Float.floatToIntBits(bottom);
        result = prime * result + Float.floatToIntBits(left);
        result = prime * result + Float.floatToIntBits(right);
        result = prime * result + Float.floatToIntBits(top);
        return result;
    }

    @Override
    public String toString() {
        return "Viewport [left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(left);
        dest.writeFloat(top);
        dest.writeFloat(right);
        dest.writeFloat(bottom);
    }

}
