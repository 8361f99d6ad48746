/*
 * Shows a DeviceControlView on a secondary display, configured from the Intent passed at
 * construction. The view is built in onCreate, so preview stays null until the presentation is
 * first created. The other overrides call the framework method and then log the lifecycle event.
 */
package app.device.control;

import android.app.Presentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;

import d.d.v.log.XlogHelper;
import app.device.DeviceControlView;

public class FacePresentation extends Presentation {
	
	public final Context mContext;
	public final Intent intent;
	public DeviceControlView preview;
	
	public FacePresentation(Context outerContext, Display display, Intent intent) {
		super(outerContext, display);
		// The outer context, not the presentation's own context, is the one handed to the view in
		// onCreate.
		mContext = outerContext;
		this.intent = intent;
	}
	
	public void dismiss() {
		super.dismiss();
		Log.d("BasePresentation", "dismiss");
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XlogHelper.logDebug("BasePresentation", "oncreate");
		preview = new DeviceControlView(mContext);
		preview.setPara(intent);
		setContentView(preview);		
	}
	
	public void onDisplayChanged() {
		super.onDisplayChanged();
		Log.d("BasePresentation", "onDisplayChanged");
	}
	
	public void onDisplayRemoved() {
		super.onDisplayRemoved();
		Log.d("BasePresentation", "onDisplayRemoved");
	}
	
	public void onStart() {
		super.onStart();
		Log.d("BasePresentation", "onStart");
	}
	
	public void onStop() {
		super.onStop();
		Log.d("BasePresentation", "onStop");
	}
	
	public void show() {
		super.show();
		Log.d("BasePresentation", "show");
	}
}
