package com.tencent.belvelio.iot.sdk.cmd;

import iot.result.ApiResult;
import iot.result.ResultCallback;

public interface CmdApi {
	/**
	 * 命令响应状态
	 * 
	 */
	enum CmdState {
		INIT, RECEIVED, DISPATCHED, EXECUTING, SUCCESS, FAILED
	}

	/**
	 * Value holder for one command. Strings passed to the constructor as null are stored as "", so
	 * a null read back as an empty string.
	 */
	class CmdInfo {
		public String cmdName = "";
		public int cmdType = 0;
		public String cmdParam = "";
		public int timeout = 0;
		public String cmdData = "";

		public static final class Builder {
			public String cmdName = "";
			public int cmdType = 0;
			public String cmdParam = "";
			public int timeout = 0;
			public String cmdData = "";

			public Builder setTimeout(int timeout) {
				this.timeout = timeout;
				return this;
			}

			public Builder setCmdName(String cmdName) {
				this.cmdName = cmdName;
				return this;
			}

			public Builder setCmdData(String cmdData) {
				this.cmdData = cmdData;
				return this;
			}

			/**
			 * Copies the builder's current values. The builder has no setter for cmdType or
			 * cmdParam, so they stay 0 and "" unless those public fields are assigned directly.
			 */
			public CmdInfo build() {
				return new CmdInfo(cmdName, cmdType, cmdParam, timeout, cmdData);

			}
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public CmdInfo(String cmdName, int cmdType, String cmdParam, int timeout,
				String cmdData) {
			// For example, new CmdInfo(null, 1, null, 30, null) gives getCmdName() == "" and
			// getCmdParam() == "".
			this.cmdName = cmdName != null ? cmdName : "";
			this.cmdType = cmdType;
			this.cmdParam = cmdParam != null ? cmdParam : "";
			this.timeout = timeout;
			this.cmdData = cmdData != null ? cmdData : "";
		}

		public String getCmdParam() {
			return cmdParam;
		}

		public int getTimeout() {
			return timeout;
		}

		public String getCmdData() {
			return cmdData;
		}

		public String getCmdName() {
			return cmdName;
		}

		public int getCmdType() {
			return cmdType;
		}

	}

	/**
	 * 命令监听回调
	 */
	interface CmdListener {
		/**
		 * 收到新命令回调
		 * 
		 * @param cmdId
		 *            命令唯一ID
		 * @param cmdName
		 *            命令名称
		 * @param cmdParam
		 *            命令参数
		 */
		void onNewCmd(String cmdId, String cmdName, String cmdParam);

		/**
		 * 收到命令取消消息
		 * 
		 * @param cmdId
		 *            命令唯一ID
		 * @param cmdName
		 *            命令名称
		 */
		void onCancelCmd(String cmdId, String cmdName);
	}

	/**
	 * 上报命令结果
	 * 
	 * @param cmdID
	 *            命令的唯一ID
	 * @param status
	 *            命令结果： SUCCESS FAILED
	 * @param callback
	 *            result callback
	 */
	void reportCmdStatus(String cmdID, String status, ResultCallback<Void> callback);

	/**
	 * 上报命令结果
	 * 
	 * @param cmdID
	 *            命令的唯一ID
	 * @param errCode
	 *            错误码
	 * @param errMsg
	 *            错误码对应的错误信息
	 * @param callback
	 *            result callback
	 */
	void reportCmdResult(String cmdID, int errCode, String errMsg, ResultCallback<Void> callback);

	/**
	 * 设置命令监听
	 * 
	 * @param listener
	 *            命令监听回调
	 */
	ApiResult<Void> setCmdListener(CmdListener listener);
}
