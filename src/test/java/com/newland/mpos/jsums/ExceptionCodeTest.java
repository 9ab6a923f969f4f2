/*
 * Checks that ExceptionCode finds an error's text and level by its code and has a fallback text
 * for unknown codes. It also checks that the packaged resources resolve to the numbers compiled
 * into R.
 */
package com.newland.mpos.jsums;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExceptionCodeTest {

    @Test
    public void errorTextIsFoundByCodeAndUnknownCodesFallBack() {
        ExceptionCode codes = ExceptionCode.getInstance();
        assertEquals("MAC校验错误,请重新进行交易", codes.getErrMsg(ExceptionCode.ISO_RESP_100));
        // Code 2100 must be registered with level 1.
        assertEquals(1, codes.getExceptionCodeAnno(2100).level());
        // 123456 has no entry, so the fallback text comes back instead of null or an exception.
        assertEquals("未知异常", codes.getErrMsg(123456));
        // CommonException takes its message from the same table.
        assertEquals(codes.getErrMsg(2100), new CommonException(2100).getMessage());
    }

    @Test
    public void resourcesKeepTheNumbersOfRJava() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("请稍候…", app.getString(R.string.waitting));
        // The tools array must keep exactly 7 entries.
        assertEquals(7, app.getResources().obtainTypedArray(R.array.tools).length());
        assertEquals(R.id.exit, app.getResources().getIdentifier("exit", "id", app.getPackageName()));
    }
}
