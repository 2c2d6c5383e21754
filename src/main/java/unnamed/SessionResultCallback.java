/*
 * Handles the response to a session request and decides whether to retry, finish or fail. While
 * authDone is false, an invalid result, code 70002039 or a request failure sends message 23 to
 * retryHost. Code -1 passes the parsed result to handleResult. Any other outcome resets
 * authHelper, sends message 33 with the result bundle to uiHandler and sets authDone.
 */
package unnamed;

import android.os.Bundle;

/**
 * 中间包装的回调 用于和响应绑定
 */
class SessionResultCallback implements ResultCallback {
    final LoginSession session;

    SessionResultCallback(LoginSession session) {
        this.session = session;
    }

    @Override
    public void onResult(ResponseParser parser, Bundle result) {
        if ((!BundleUtils.isValid(result)) || session.authDone) { // 请求异常, 登录没有完成, 重试
            if (!session.authDone) {
                session.retryHost.sendEmptyMessage(23);
            }
            return;
        }

        // 更新session
        String content = result.getString("res_content");
        ApiResult loginResult = XmlResultParser
                .parseLoginResult(content, ((SecurityContext) parser).getKey());
        if (loginResult != null && loginResult.getCode() == -1) {
            session.handleResult(loginResult);
        } else if (loginResult != null && loginResult.getCode() == 70002039
                && !session.authDone) { // 重试
            session.retryHost.sendEmptyMessage(23);
        } else { // 登录失败
            session.authHelper.reset(""); // 错误处理好了, 清除状态
            if (session.uiHandler != null) { // 登录失败, 通知上层
                session.uiHandler.sendMessage(session.uiHandler.obtainMessage(33, result));
            }
            session.authDone = true;
        }
    }

    @Override
    public void onFailure(ResponseParser parser, Bundle result) {
        if (!session.authDone) { // 请求异常, 登录没有完成, 重试
            session.retryHost.sendEmptyMessage(23);
        }
    }
}
