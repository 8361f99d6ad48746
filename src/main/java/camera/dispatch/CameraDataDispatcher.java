/*
 * Receives colour, depth and IR frames through the UsbReportListener callbacks (onAdd, onRemove
 * and onUpdate, judged by which observer method each one calls) and drops any frame whose id
 * equals the previous id of the same stream. Each accepted frame goes to the observer, colour
 * frames also go to the preview listeners, and every stream goes to the FrameSynchronizer when
 * depth is enabled. The three frame callbacks synchronize on the dispatcher, so only one frame is
 * handled at a time and the last-id fields stay consistent; the listener set has its own lock.
 */
package camera.dispatch;

import android.os.SystemClock;

import app.camera.model.FrameListener;
import app.camera.model.TripleFrameListener;
import app.camera.model.UsbReportListener;
import app.camera.observer.CameraDataObserver;
import app.camera2.CameraController;
import app.framesync.FrameSynchronizer;
import camera.model.FrameData;
import d.d.v.log.XlogHelper;

import java.util.HashSet;

public class CameraDataDispatcher implements UsbReportListener
{
	public HashSet<FrameListener> listeners = new HashSet<>();
	public FrameSynchronizer processorChain = new FrameSynchronizer();

	/**
	 * Each stream keeps the id of its last accepted frame; -1 means none yet, so a first frame
	 * passes unless its own id is -1.
	 */
	public long lastFrameId = -1;
	public long lastDepthFrameId = -1;
	public long lastIrFrameId = -1;
	/**
	 * Gates forwarding of all three streams to processorChain; it starts false and is mirrored to
	 * the observer through setSyncFrameEnable.
	 */
	public boolean depthEnabled = false;
	public boolean enabled = true;
	public int previewFrameCount = 0;
	public long lastDepthTimeMs = -1;
	public CameraDataObserver callback;

	public CameraDataDispatcher(CameraDataObserver callback) {
		this.callback = callback;
		// The synchronizer gets the same observer, null included, and a non-null observer is told
		// the initial depth setting, which is false.
		processorChain.setCallback(callback);

		if(callback != null){
			callback.setSyncFrameEnable(depthEnabled);
		}
	}

	public void addPreviewStreamListener(final FrameListener listener) {
		if(null == listener) {
			return;
		}

		XlogHelper.logInfo("CameraDataDispatcher", "addCameraPreviewStreamListener : " + listener.getClass().getSimpleName());

		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removePreviewStreamListener(final FrameListener listener){
		XlogHelper.logInfo("CameraDataDispatcher", "addCameraPreviewStreamListener");
		if(null == listener) {
			return;
		}

		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	@Override
	synchronized public void onUpdate(FrameData frameData) {
		if(!enabled ||frameData == null) {
			return;
		}

		// Only an id equal to the immediately previous IR id is dropped: ids 7, 7, 8 deliver 7 and
		// 8, but 7, 8, 7 deliver all three.
		if(frameData.frameId == lastIrFrameId){
			return;
		}
		lastIrFrameId = frameData.frameId;

		if (callback != null) {
			callback.onIrFrame(frameData);
		}

		if(processorChain != null && depthEnabled) {
			processorChain.onUpdate(frameData);
		}
	}

	public final void notifyPreviewListeners(final FrameData frameData) {
		synchronized (listeners) {
			for(FrameListener listener : listeners) {
				listener.onFrame(frameData);
			}
		}
	}

	public void addFaceRecognizeStreamListener(final TripleFrameListener listener){
		XlogHelper.logInfo("CameraDataDispatcher", "addFaceRecognizeStreamListener");
		processorChain.addFaceListener(listener);
	}

	public void removeFaceRecognizeStreamListener(final TripleFrameListener listener){
		XlogHelper.logInfo("CameraDataDispatcher", "removeFaceRecognizeStreamListener");
		processorChain.removeFaceListener(listener);
	}

	/**
	 * While disabled, all three frame callbacks return at once; the observer is told the same
	 * flag.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (callback != null) {
			callback.setDispatchEnable(enabled);
		}
	}

	public void setDepthEnabled(boolean enable){
		this.depthEnabled = enable;
		if (callback != null) {
			callback.setSyncFrameEnable(this.depthEnabled);
		}
	}

	@Override
	public void onStart() {
		// Start and progress events ignore enabled and depthEnabled and go straight to the
		// synchronizer.
		if(null != processorChain){
			processorChain.onStart();
		}
	}

	public void resetPreviewFrameCount(){
		previewFrameCount = 0;
	}

	@Override
	synchronized public void onRemove(FrameData frameData) {
		if(!enabled|| null == frameData) {
			return;
		}

		if(frameData.frameId == lastDepthFrameId){
			return;
		}

		// Logs when more than a second has passed since the previous depth frame; lastDepthTimeMs
		// starts at -1, so the first frame logs too once uptime exceeds a second.
		if((SystemClock.elapsedRealtime() - lastDepthTimeMs) > 1000){
			XlogHelper.logErrorMessage("CameraDataDispatcher", "first depth frame");
		}

		lastDepthTimeMs = SystemClock.elapsedRealtime();
		lastDepthFrameId = frameData.frameId;

		if (callback != null) {
			callback.onDepthFrame(frameData);
		}

		if(processorChain != null && depthEnabled) {
			processorChain.onRemove(frameData);
		}
	}

	@Override
	synchronized public void onAdd(FrameData frameData) {
		if(!enabled || null == frameData) {
			return;
		}

		if(frameData.frameId == lastFrameId){
			return;
		}

		// The AE-end call fires once per count cycle: on the 20th accepted colour frame the count
		// goes from 19 to 20 and the call is made, then this guard stays false until
		// resetPreviewFrameCount sets the count back to 0.
		if (previewFrameCount < 20) {
			previewFrameCount++;
			if (previewFrameCount >= 20) {
				CameraController.getInstance().onStreamAEChanged("CAMERA_AE_END");
			}
		}

		lastFrameId = frameData.frameId;
		// Preview listeners run on the calling thread while both the dispatcher lock and the
		// listener-set lock are held, and before the observer and the synchronizer see the frame.
		notifyPreviewListeners(frameData);

		if (callback != null) {
			callback.onColorFrame(frameData);
		}

		if(processorChain != null && depthEnabled) {
			processorChain.onAdd(frameData);
		}
	}

	@Override
	public void onProgress(int progress) {
		if(null != processorChain){
			processorChain.onProgress(progress);
		}
	}
}
