package app.inspect.model;

import app.task.core.Runner;

public interface InspectModule extends Runner {
    interface ModuleStateListener {
        /**
         * 模块启动后回调
         */
        void onModuleStart(InspectModule module);

        /**
         * 模块停止后回调
         */
        void onModuleStop(InspectModule module);
    }

    /**
     * InspectManager registers itself as this listener for every module it manages.
     */
    interface ModuleResultListener {
        /**
         * 检测完单个项目时回调
         *
         * @param inspector 模块实例
         * @param group     当前所属的检查组
         * @param item      产生当前结果的检查项
         * @param result    结果
         */
        void onModuleResult(InspectModule inspector, InspectGroup group, InspectItem item, InspectResult result);

        /**
         * 检测完单组项目时回调
         *
         * @param inspector 模块实例
         * @param group     检测完成的组
         * @param result    结果
         */
        void onModuleGroupResult(InspectModule inspector, InspectGroup group, InspectResult result);
    }

    void setResultListener(ModuleResultListener listener);

    void setModuleListener(ModuleStateListener listener);

    String getModules();

    /**
     * 模块名
     */
    String getName();

    String isAllResultsReady();

    /**
     * InspectSessionImpl looks up group results by this return value, so it must be the same
     * instance passed to onModuleGroupResult.
     */
    InspectGroup hasRunningModule();
}
