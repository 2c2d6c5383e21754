/*
 * Calls goBack on the object returned by DialogWebAuth.a(dialogAuth) when that object is non-null
 * and its canGoBack is true; otherwise it passes dialogAuth to DialogWebAuth.a_4.
 */
package unnamed;

import com.huawei.hwid.openapi.auth.DialogWebAuth;

public class GoBackRunnable implements Runnable
{

    public void run()
    {
        Logger3.d(DialogWebAuth.a(), "goBack");
        if(DialogWebAuth.a(dialogAuth) != null && DialogWebAuth.a(dialogAuth).canGoBack())
            DialogWebAuth.a(dialogAuth).goBack();
        else
            DialogWebAuth.a_4(dialogAuth);
    }
    
    final DialogWebAuth dialogAuth; 

    public GoBackRunnable(DialogWebAuth dialogwebauth)
    {
        dialogAuth = dialogwebauth;
    }
}
