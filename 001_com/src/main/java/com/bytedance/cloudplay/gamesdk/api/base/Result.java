package com.bytedance.cloudplay.gamesdk.api.base;

import com.bytedance.cloudplay.gamesdk.api.util.GsonUtil;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果，包含code, 和提示信息
 */
public class Result {

	/**
     * 未成年人无法进行充值
     */
    public static final int CODE_PAY_ADDICTION = 150010;

	/**
	 * Must stay above the constants. Static fields initialize in text order and the constructor
	 * writes into this map, so declaring it later would leave it null and the first constant would
	 * throw. Keyed by code: the first Result constructed with a code keeps it.
	 */
	private static Map<Integer, Result> sResultMap = new HashMap<Integer, Result>();

	public static final Result EXCEPTION = new Result(-1, "Exception happen");
    public static final Result SUCCESS = new Result(0, "Success");

	public static final Result FAIL = new Result(1, "Fail");

	public static final Result CANCEL = new Result(2, "Cancel");

	public static final Result NOT_ONLINE = new Result(4020, "host not online");

	public static final Result INVALID_PARAMS = new Result(4001, "invalid params");

	public static final Result INTERNAL_ERROR = new Result(4002, "internal error");

	public static final Result TOKEN_ERROR = new Result(4003, "token error");

	public static final Result PHONE_NUM_NOT_FIND = new Result(4004, "not find user phone number");

	public static final Result USER_NOT_FOUND = new Result(4005, "user not found");

	public static final Result USER_NOT_LOGIN = new Result(4006, "user not login");

	public static final Result REQUEST_PROTOCOL_ERROR = new Result(4007, "request protocol error");

	public static final Result APP_VERSION_NOT_SUPPORT = new Result(4008, "host app version not support");

	public static final Result USER_NO_LOGIN_AUTH = new Result(4011, "user has no login auth");

	public static final Result APPID_NOT_SUPPORT = new Result(4012, "appid not support");

	public static final Result REAL_NAME_AUTH_FAILED = new Result(4040, "real name auth failed");

	public static final Result USER_NOT_REAL_NAME_AUTH = new Result(4041, "user not real name auth");

	public static final Result PUSH_TO_CLIENT_FAIL = new Result(140010, "Fail to push message to client");

	//支付模块错误码
	public static final Result PAY_TOKEN_CHECK_ERROR = new Result(100011, "Token check err");

	public static final Result PAY_USER_QUERY_ERR = new Result(100026, "User query err");

	/**
	 * This shares 140010 with PUSH_TO_CLIENT_FAIL, which, declared first, is what
	 * findResultByCode(140010) returns; equals treats the two as equal.
	 */
	public static final Result PAY_PUSH_TO_CLIENT_FAIL = new Result(140010, "Fail to push message to client");

	public static final Result PAY_NOT_SUPPORT = new Result(100032,"pay not support");

	//客户端错误码
    public static final Result NOT_IN_CLOUD = new Result(10001, "Not in cloud");
    public static final Result HTTP_ERROR = new Result(10002, "HTTP Request error");
	public static final Result NOT_INIT_SDK =new Result(10004, "Not init sdk");
    public static final Result DATA_PARSE_FAIL = new Result(10003, "Data parse fail");
    //客户端支付相关错误码
    public static final Result EMPTY_ORDER_INFO = new Result(11001, "Empty order info");
    public static final Result EMPTY_ORDER_ID = new Result(11002, "Empty order id");
    public static final Result PAY_FAIL = new Result(11003, "Client fail to play");
    public static final Result PAY_CANCEL = new Result(11004, "Pay cancel by client");
    //客户端授权相关错误码
    public static final Result AUTH_FAIL = new Result(12001, "Client fail to auth");
    public static final Result AUTH_CANCEL = new Result(12002, "Auth cancel by client");
	//客户端广告相关错误码
    public static final Result AD_REQUEST_FAIL = new Result(13001, "Request Ad fail");
    public static final Result AD_ARRIVAL_FREQUENCY = new Result(13002, "Request Ad arrival frequency");
    /**
     * Despite the message "success", the code is 13003, so isSuccess() returns false here.
     */
    public static final Result AD_DISPLAY_SUCCESS = new Result(13003, "success");
    public static final Result AD_DISPLAY_FAIL = new Result(13004, "ad display fail");
    public static final Result AD_WATCH_COMPLETE = new Result(13005, "complete");
    public static final Result AD_WATCH_INCOMPLETE = new Result(13006, "incomplete");
	//客户端录屏相关错误码
    public static final Result RECORD_HIGHLIGHT_FINISH = new Result(14001, "高光视频剪辑完成");
    public static final Result RECORD_OVER_LENGTH = new Result(14002, "录制时长超过预设值");
    /**
     * This shares 14002 with RECORD_OVER_LENGTH, so findResultByCode(14002) returns RECORD_OVER_LENGTH.
     */
    public static final Result RECORD_EXPIRE = new Result(14002, "等待录制超时，服务端结束录制");
    public static final Result RECORD_NOT_EXIST = new Result(4100, "不存在正在录屏的记录");
    public static final Result RECORD_REPEAT_START = new Result(4101, "录屏正在进行中，无法重复开始录制");
    public static final Result RECORD_HIGHLIGHT_CLIP_FAIL = new Result(4102, "高光生成失败");
    public static final Result RECORD_HIGHLIGHT_CLIP_OVERTIME = new Result(4103, "高光生成超时");
    public static final Result RECORD_REPEAT_PUBLISH =new Result(4104, "录屏发布超过次数");
    public static final Result RECORD_NOT_SUPPORT_GAME =new Result(4105, "游戏不支持录屏");
    public static final Result RECORD_RECORDING_TOO_SHORT =new Result(4106, "录屏录制时长过短");
	//SDK多人协作标准化相关错误码
    public static final Result MULTIPLAYER_ROOM_INFO_NOT_FOUND = new Result(15001, "room info not found");
    public static final Result MULTIPLAYER_SEND_CUSTOM_MESSAGE_TIME_OUT = new Result(15002, "send custom message time out");

    public final int code;
    /**
     * The message can be changed after construction and plays no part in equals.
     */
    public String message;

    /**
     * An optional nested result. toJsonObject and deepCopy recurse through the chain, so it must
     * not loop back on itself.
     */
    private Result subResult;

    /**
     * Constructor ...
     *
     * @param code     the code of the result
     * @param message  the message of the result
     */
	public Result(int code, String message) {
        this.code = code;
        this.message = message;
		// Every construction registers here, including create and deepCopy, but a code already
		// registered keeps the constant that findResultByCode returns for it.
		sResultMap.putIfAbsent(code, this);
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    public static Result create(int code, String message) {
        return new Result(code, message);
    }

	/**
	 * Returns null for a code that was never constructed. Otherwise it returns the first
	 * constructed Result with that code.
	 */
	public static Result findResultByCode(int code) {
        return (com.bytedance.cloudplay.gamesdk.api.base.Result) com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(sResultMap.get(code), com.bytedance.cloudplay.gamesdk.api.base.Result.class, "jaldalix.plugin.cloudgame");
	}

    public Result getSubResult() {
        return this.subResult;
    }

    public void setSubResult(Result resultItem) {
        this.subResult = resultItem;
    }

    @Override
    public String toString() {
        // The JSON text comes from GsonUtil, while toJsonObject builds the org.json form
        // separately.
        return GsonUtil.toJson(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only the code; message and subResult are ignored. For example, new
        // Result(1, "x").equals(FAIL) is true.
        if (ZeusTransformUtils.instanceOf(obj, Result.class)) {
            Object result = obj;
            copy_13_Result_to_Result: {
                result = (com.bytedance.cloudplay.gamesdk.api.base.Result) com.volcengine.zeus.transform.ZeusTransformUtils.preCheckCast(result, com.bytedance.cloudplay.gamesdk.api.base.Result.class, "jaldalix.plugin.cloudgame");
            }
            return this.code == ((com.bytedance.cloudplay.gamesdk.api.base.Result) result).code;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.code;
    }

    /**
     * For example, SUCCESS gives {"code":0,"message":"Success"}, and the "subResult" key appears
     * only when one is set. A null message leaves out its key. On JSONException, the trace is
     * printed and the partly filled object is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", this.code);
            object.put("message", this.message);
            if (this.subResult != null) {
                JSONObject subResultJson = this.subResult.toJsonObject();
                object.put("subResult", subResultJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

	/**
	 * The code and message reference are copied, and the subResult chain is copied recursively.
	 * The copy registers itself in the map like any new Result, unless its code is taken.
	 */
	public Result deepCopy() {
        Result result = new Result(this.code, this.message);
        if (subResult != null) {
            result.subResult = subResult.deepCopy();
        }
        return result;
    }
}
