/*
 * Checks that DataKeeper round-trips the session kept in AppConfig's static fields and the user
 * info through storage, and that clear removes both.
 */
package com.brinofen.jyq.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brinofen.jyq.bean.resp.UserinfoResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataKeeperTest {

    @Test
    public void sessionSurvivesRestart() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.tokenId = "T-1";
        AppConfig.userId = "U-1";
        AppConfig.userName = "张三";
        DataKeeper.save(context);
        AppConfig.userinfoResp = new UserinfoResp();
        AppConfig.userinfoResp.setPayPwdFlg("1");
        DataKeeper.saveUserinfo(context);

        // The fields are nulled first, so restore must fill them from storage and not from memory.
        AppConfig.tokenId = null;
        AppConfig.userId = null;
        AppConfig.userName = null;
        DataKeeper.restore(context);
        assertEquals("T-1", AppConfig.tokenId);
        assertEquals("U-1", AppConfig.userId);
        assertEquals("张三", AppConfig.userName);
        assertEquals("1", DataKeeper.loadUserinfo(context).getPayPwdFlg());

        // After clear, restore leaves tokenId null and loadUserinfo returns null.
        DataKeeper.clear(context);
        DataKeeper.restore(context);
        assertNull(AppConfig.tokenId);
        assertNull(DataKeeper.loadUserinfo(context));
    }
}
