/*
 * Carries upgrade process notifications to a listener as ProcessEvent objects built by the static
 * factories. Each factory fixes an integer type: 0 success, 1 progress, 2 failure, 3 cancel and 4
 * start. Only progress attaches a ProcessEventParam; the others leave param null.
 */
package app.fw.upgrade.core;

public interface ProcessEventListener {
    /**
     * 通知处理的事件
     * @param event 要处理的事件
     */
    void onProcessEvent(ProcessEvent event);

    /**
     * 过程回调事件的参数
     */
    class ProcessEvent {
        public int type;
        public ProcessEventParam param;

        public ProcessEvent(int type, ProcessEventParam param) {
            this.type = type;
            this.param = param;
        }

        public static class ProcessEventParam {
            public String title;
            public int progress = 0;

            @Override
            public String toString() {
                return "ProcessEventParam{" +
                        "title='" + title + '\'' +
                        ", progress=" + progress +
                        '}';
            }
        }

        /**
         * Clamps progress into 0..100 before building the event, so progress("copy", 130) carries
         * 100 and progress("copy", -5) carries 0; the title is stored as given, null included.
         */
        public static ProcessEvent progress(String title, int progress) {
            ProcessEventParam processEventParam = new ProcessEventParam();
            processEventParam.title = title;
            processEventParam.progress = progress;
            if (processEventParam.progress < 0) {
                processEventParam.progress = 0;
            }
            if (processEventParam.progress > 100) {
                processEventParam.progress = 100;
            }
            return new ProcessEvent(1, processEventParam);
        }

        public static ProcessEvent failure() {
            return new ProcessEvent(2, null);
        }

        public static ProcessEvent success() {
            return new ProcessEvent(0, null);
        }
        public static ProcessEvent cancel(){
            return new ProcessEvent(3,null);
        }
        public static ProcessEvent start(){
            return new ProcessEvent(4,null);
        }

        @Override
        public String toString() {
            // Prints param as null for every type except progress, which nests the parameter's own
            // toString.
            return "ProcessEvent{" +
                    "type=" + type +
                    ", param=" + param +
                    '}';
        }
    }
}
