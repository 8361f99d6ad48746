/*
 * Holds a fixed set of nine float parameters, set through the constructor and read through get
 * methods. Because all fields are public, callers can also assign them directly.
 */
package com.drarelio.api.iminect;

public class ImiCameraIntrinsic {
	public float cxParam;
	public float cyParam;
	public float fxParam;
	public float fyParam;
	public float k1Param;
	public float k2Param;
	public float k3Param;
	public float p1Param;
	public float p2Param;

	/**
	 * Arguments arrive in the order fx, fy, cx, cy, k1, k2, k3, p1, p2. This is not the order in
	 * which the fields are declared, so pass values by this parameter order and not by the field
	 * layout.
	 */
	public ImiCameraIntrinsic(float fx, float fy, float cx, float cy, float k1, float k2, float k3, float p1, float p2) {
		this.fxParam = fx;
		this.fyParam = fy;
		this.cxParam = cx;
		this.cyParam = cy;
		this.k1Param = k1;
		this.k2Param = k2;
		this.k3Param = k3;
		this.p1Param = p1;
		this.p2Param = p2;
	}

	/**
	 * Each get method returns its field unchanged. Names use a lowercase letter after "get", for
	 * example getcxParam rather than getCxParam.
	 */
	public float getcxParam() {
		return this.cxParam;
	}

	public float getcyParam() {
		return this.cyParam;
	}

	public float getfxParam() {
		return this.fxParam;
	}

	public float getfyParam() {
		return this.fyParam;
	}

	public float getk1Param() {
		return this.k1Param;
	}

	public float getk2Param() {
		return this.k2Param;
	}

	public float getk3Param() {
		return this.k3Param;
	}

	public float getp1Param() {
		return this.p1Param;
	}

	public float getp2Param() {
		return this.p2Param;
	}

	public void setcxParam() {
		this.cxParam = this.cxParam;
	}

	public void setcyParam() {
		this.cyParam = this.cyParam;
	}

	public void setfxParam() {
		this.fxParam = this.fxParam;
	}

	public void setfyParam() {
		this.fyParam = this.fyParam;
	}

	public void setk1Param() {
		this.k1Param = this.k1Param;
	}

	public void setk2Param() {
		this.k2Param = this.k2Param;
	}

	public void setk3Param() {
		this.k3Param = this.k3Param;
	}

	public void setp1Param() {
		this.p1Param = this.p1Param;
	}

	public void setp2Param() {
		this.p2Param = this.p2Param;
	}
}
