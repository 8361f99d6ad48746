/*
 * Provides face detection, feature computation, listener registration and timeout setting through
 * the provider base's getApiInterface, which hands out the one anonymous implementation stored in
 * mEngineModule. That implementation keeps no state of its own. computeFeatures takes a frame and
 * a Rect array, the type detectFaces returns, and runs the engine on both.
 */
package com.tencent.belvelio.face.engine;

import android.graphics.Rect;

import camera.model.FrameData;
import app.face.pipeline.FloatArrayHolder;
import face.engine.FaceEngine;
import app.facecheck.FaceDetectResultDispatcher;
import app.module.ApiProviderBase;
import app.position.FacePositionObserver;

/**
 * Exposes one shared app.proxy.FaceEngineModule instance that forwards each call to the FaceEngine and
 * FacePositionObserver singletons.
 */
public class FaceEngineModule extends ApiProviderBase<app.proxy.FaceEngineModule> {
    public static final String TAG = "FaceEngineModule";
    public app.proxy.FaceEngineModule mEngineModule = new app.proxy.FaceEngineModule() {

        @Override
        public void setListener(app.proxy.FaceEngineModule.FaceListener listener) {
            // Null listeners are silently dropped; non-null ones go straight to the position
            // observer.
            if (listener != null) {
                FacePositionObserver.getInstance().addObserver(listener);
            }
        }

        @Override
        public Rect[] detectFaces(FrameData  frameData) {
            return FaceEngine.getInstance().detectFaces(frameData);
        }

        @Override
        public FloatArrayHolder[] computeFeatures(FrameData  frameData, Rect[] detectResult) {
            // Delegates to the engine's alignFaces call; the frame and rectangles pass through
            // unchecked.
            return FaceEngine.getInstance().alignFaces(frameData, detectResult);
        }

        @Override
        public void setTimeout(long millis) {
            // The millisecond value reaches the dispatcher's setSyncStatus unchanged, with no
            // conversion here.
            FaceDetectResultDispatcher.setSyncStatus(millis);
        }
    };

    @Override
    public app.proxy.FaceEngineModule getApiInterface() {
        return mEngineModule;
    }
}
