package camera.model;

import d.d.v.log.XlogHelper;

/**
 * Helper class to support reusable FrameData objects.
 * 
 * Each stream keeps a fixed ring of FrameData objects that are
 * handed out in turn. By reusing FrameData objects we minimize
 * "churn" in memory space.
 */
public class FramePool {

    /**
     * The constructor caps this at 20.
     */
    public int poolSize = 4;

    /**
     * Data frames allocated and held in the pool.
     */
    public FrameData[] previewFrames;
    public FrameData[] depthFrames;
    public FrameData[] irFrames;

    public int previewIndex = 0;
    public int depthIndex = 0;
    public int irIndex = 0;

    public FramePool(int poolSize) {
        this.poolSize = poolSize;

        if(this.poolSize > 20){
            XlogHelper.logErrorMessage("FrameStreamPool","max pool size : 20");
            this.poolSize = 20;
        }

        previewFrames = new FrameData[this.poolSize];
        depthFrames = new FrameData[this.poolSize];
        irFrames  = new FrameData[this.poolSize];

        allocateFrames();
    }

    public synchronized void allocateFrames() {
        // Replaces every frame object. Frames handed out earlier are no longer part of the rings.
        for(int i = 0; i < poolSize; i += 1) {
            previewFrames[i] = new FrameData();
            depthFrames[i] = new FrameData();
            irFrames[i] = new FrameData();
        }
    }

    /**
     * Each stream has its own ring. With poolSize 4, calls return slots 0, 1, 2, 3, 0. A frame is
     * handed out again after poolSize further calls, so a consumer holding it longer than that
     * sees it refilled.
     */
    public synchronized FrameData nextPreviewFrame() {
        previewIndex = previewIndex % poolSize;
        return previewFrames[previewIndex++];
    }

    public synchronized FrameData nextDepthFrame() {
        depthIndex = depthIndex % poolSize;
        return depthFrames[depthIndex++];
    }

    public synchronized FrameData nextIrFrame(){
        irIndex = irIndex % poolSize;
        return irFrames[irIndex++];
    }
}
