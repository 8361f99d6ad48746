/*
 * Defines a camera self-test contract: implementations run the test through runSelfTest and report
 * into the CameraSelfTestResult object passed to setCallback. The nested result class is a plain
 * mutable holder with public fields and matching accessors. It covers the open step, a start
 * result, first-frame time and average frame rate for each of the color, depth and IR streams, and
 * a detach flag. Result codes start at -1 and times and rates at 0, and reset puts every field
 * except selfTestResult back to those values, so one holder can be reused across runs.
 */
package app.fw.upgrade.core;

public interface CameraSelfTest {
    void runSelfTest();
    void setCallback(CameraSelfTestResult result);

    /**
     * Fields are public, so callers may write them directly as well as through the setters;
     * selfTestResult has no getter or setter and is reachable only as a field.
     */
    class CameraSelfTestResult {
        public int selfTestResult;
        /**
         * -1 marks an open result that has not been recorded yet; setOpenResult overwrites it and
         * reset restores it.
         */
        public int openResult = -1;
        public long openTime = 0;
        public long firstColorTime = 0;
        public long firstDepthTime = 0;
        public long firstIrTime = 0;
        public int colorAverageFPS = 0;
        public int depthAverageFPS = 0;
        public int irAverageFPS = 0;
        public int isDetach = 0; // 当前是否已经脱落了
        /**
         * The three start results share the same -1 initial value, one per stream, and each has
         * its own getter and setter.
         */
        public int startColorResult = -1;
        public int startDepthResult = -1;
        public int startIrResult = -1;

        public void setFirstColorTime(long firstColorTime) {
            this.firstColorTime = firstColorTime;
        }
        public void setFirstDepthTime(long firstDepthTime) {
            this.firstDepthTime = firstDepthTime;
        }

        public long getFirstColorTime() {
            return firstColorTime;
        }

        public void setOpenTime(long openTime) {
            this.openTime = openTime;
        }
        public void setOpenResult(int openResult) {
            this.openResult = openResult;
        }
        public int getOpenResult() {
            return openResult;
        }
        public long getOpenTime() {
            return openTime;
        }
        public int getStartColorResult() {
            return startColorResult;
        }
        public int getStartDepthResult() {
            return startDepthResult;
        }
        public int getStartIrResult() {
            return startIrResult;
        }
        /**
         * Leaves selfTestResult unchanged, so its previous value carries into the next run unless
         * it is set again.
         */
        public void reset() {
            openResult = -1;
            openTime = 0;
            firstColorTime = 0;
            firstDepthTime = 0;
            firstIrTime = 0;
            colorAverageFPS = 0;
            depthAverageFPS = 0;
            irAverageFPS = 0;
            isDetach = 0;
            startColorResult = -1;
            startDepthResult = -1;
            startIrResult = -1;
        }
        @Override
        public String toString() {
            // Puts each field on its own line, with the open and start results first, then
            // timings, rates and the detach flag.
            return "CameraSelfTestResult{" +
                    "\n selfTestResult=" + selfTestResult +
                    "\n openResult=" + openResult +
                    "\n openTime=" + openTime +
                    "\n startColorResult=" + startColorResult +
                    "\n startDepthResult=" + startDepthResult +
                    "\n startIrResult=" + startIrResult +
                    "\n firstColorTime=" + firstColorTime +
                    "\n firstDepthTime=" + firstDepthTime +
                    "\n firstIrTime=" + firstIrTime +
                    "\n colorAverageFPS=" + colorAverageFPS +
                    "\n depthAverageFPS=" + depthAverageFPS +
                    "\n irAverageFPS=" + irAverageFPS +
                    "\n isDetach=" + isDetach +
                    '}';
        }
        public int getColorAverageFPS() {
            return colorAverageFPS;
        }
        public int getDepthAverageFPS() {
            return depthAverageFPS;
        }
        public void setIsDetach(int isDetach) {
            this.isDetach = isDetach;
        }
        public long getFirstDepthTime() {
            return firstDepthTime;
        }
        public long getFirstIrTime() {
            return firstIrTime;
        }
        public void setStartColorResult(int startColorResult) {
            this.startColorResult = startColorResult;
        }
        public void setStartDepthResult(int startDepthResult) {
            this.startDepthResult = startDepthResult;
        }

        public void setStartIrResult(int startIrResult) {
            this.startIrResult = startIrResult;
        }

        public void setColorAverageFPS(int colorAverageFPS) {
            this.colorAverageFPS = colorAverageFPS;
        }

        public void setDepthAverageFPS(int depthAverageFPS) {
            this.depthAverageFPS = depthAverageFPS;
        }

        public void setFirstIrTime(long firstIrTime) {
            this.firstIrTime = firstIrTime;
        }

        public void setIrAverageFPS(int irAverageFPS) {
            this.irAverageFPS = irAverageFPS;
        }
        public int getIrAverageFPS() {
            return irAverageFPS;
        }
    }
}
