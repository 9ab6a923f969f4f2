/*
 * Exposes card operations by building one request object per call and handing it to the inherited
 * a. Methods that return data cast the response and throw NullPointerException with "response is
 * null!" when none comes back. The void operations ignore whatever a returns. Only call takes a
 * caller-supplied timeout; every other method uses the one-argument a.
 */
package com.newland.me.d.k;

import com.newland.me.a.l.b;
import com.newland.me.a.l.c;
import com.newland.me.a.l.d;
import com.newland.me.a.l.e;
import com.newland.me.a.l.f;
import com.newland.me.a.l.g;
import com.newland.me.a.l.h;
import com.newland.me.a.l.i;
import com.newland.me.a.l.j;
import com.newland.me.a.l.k;
import com.newland.me.a.l.l;
import com.newland.me.a.l.m;
import com.newland.me.a.l.n;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.quickpass.QPCardModule;
import com.newland.mtype.module.common.quickpass.QPCardType;
import com.newland.mtype.module.common.quickpass.QPKeyMode;
import com.newland.mtype.module.common.quickpass.QPResult;
import com.newland.mtypex.b_2;
import com.newland.mtypex.d_2;

import java.util.concurrent.TimeUnit;

public class QPCardModuleImpl extends d_2 implements QPCardModule {

    public QPCardModuleImpl(b_2 messagePlug) {
        super(messagePlug);
    }

    @Override
    public void authenticateByExtendKey(QPKeyMode encryptType, byte[] data, int keyIndex,
            byte[] checkValue) {
        // Adds a checkValue to the mode, data and key index that authenticateByLoadedKey sends.
        b request = new b(encryptType, data, keyIndex, checkValue);
        super.a(request);
    }

    @Override
    public void authenticateByLoadedKey(QPKeyMode encryptType, byte[] data, int keyIndex) {
        c request = new c(encryptType, data, keyIndex);
        super.a(request);
    }

    @Override
    public byte[] call(byte[] apduCommand, long timeout, TimeUnit unit) {
        d request = new d(apduCommand);
        // The timeout is read in the given unit.
        d.a response = (d.a) super.a(request, timeout, unit);
        // Checked explicitly so the caller gets a clear message instead of a failure at
        // response.a().
        if (response == null) {
            throw new NullPointerException("response is null!");
        }
        return response.a();
    }

    @Override
    public void chooseCard(byte[] targetAID) {
        e request = new e(targetAID);
        super.a(request);
    }

    @Override
    public void decrementOperation(int value, byte[] targetBlock) {
        com.newland.me.a.l.a request = new com.newland.me.a.l.a(value, targetBlock);
        super.a(request);
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    /**
     * Unlike the PIN module, this one reports itself as a standard module of type COMMON_NCCARD,
     * with a null extended type name.
     */
    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_NCCARD;
    }

    @Override
    public void incrementOperation(int value, byte[] targetBlock) {
        h request = new h(value, targetBlock);
        super.a(request);
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public void loadKey(QPKeyMode type, int keyIndex) {
        i request = new i(type, keyIndex);
        super.a(request);
    }

    @Override
    public void powerOff(int timeout) {
        // The timeout only goes into the request. The call itself waits with the inherited
        // default, as in powerOn.
        f request = new f(timeout);
        super.a(request);
    }

    @Override
    public QPResult powerOn(QPCardType cardType, int timeout) {
        g request = new g(cardType, timeout);
        g.a response = (g.a) super.a(request);
        if (response == null) {
            throw new NullPointerException("response is null!");
        }
        return new QPResult(response.a(), response.b(), response.c());
    }

    @Override
    public byte[] preventConflict() {
        j request = new j();
        j.a response = (j.a) super.a(request);
        if (response == null) {
            throw new NullPointerException("response is null!");
        }
        return response.a();
    }

    @Override
    public byte[] readDataBlock(int blockNum) {
        k request = new k(blockNum);
        k.a response = (k.a) super.a(request);
        if (response == null) {
            throw new NullPointerException("response is null!");
        }
        return response.a();
    }

    @Override
    public QPResult searchCard(QPCardType cardCategory) {
        l request = new l(cardCategory);
        l.a response = (l.a) super.a(request);
        if (response == null) {
            throw new NullPointerException("response is null!");
        }
        // Passes its response getters into the QPResult constructor in the reverse of powerOn's
        // order: c(), b(), a().
        return new QPResult(response.c(), response.b(), response.a());
    }

    @Override
    public void storeKey(QPKeyMode type, int id, byte[] initValue) {
        m request = new m(type, id, initValue);
        super.a(request);
    }

    @Override
    public void writeDataBlock(int blockNum, byte[] blockData) {
        n request = new n(blockNum, blockData);
        super.a(request);
    }
}
