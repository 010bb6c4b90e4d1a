/*
 * Base class of a channel. A subclass names adapter classes by overriding the four adapter-class
 * methods, and the constructor builds each adapter once through its no-argument constructor and
 * keeps it for the getters. A class left null gives a null adapter. A class that cannot be built
 * is logged and also gives null.
 */
package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.kit.YLog;

/**
 * One bundled channel: its code and SDK version, and the account, basic, pay and UI adapters made
 * from the classes the subclass names. A class left null gives no adapter of that kind.
 */
public abstract class ChannelAdapterBase {
    private final AccountAdapterBase accountAdapter;
    private final BasicAdapterBase basicAdapter;
    private final PayAdapterBase payAdapter;
    private final UIAdapterBase uiAdapter;

    /**
     * The base constructor calls the overridable class getters before a subclass's fields are
     * initialised. Those getters must return constants and not depend on subclass state.
     */
    public ChannelAdapterBase() {
        accountAdapter = newAdapter(getAccountAdapterClass());
        basicAdapter = newAdapter(getBasicAdapterClass());
        payAdapter = newAdapter(getPayAdapterClass());
        uiAdapter = newAdapter(getUIAdapterClass());
    }

    @SuppressWarnings("unchecked")
    private static <T> T newAdapter(Class<?> type) {
        if (type == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. The cast is unchecked, so a class of
            // the wrong kind gets through here and fails with ClassCastException when the
            // constructor assigns it to the field.
            return (T) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            YLog.e("ChannelAdapterBase, cannot create " + type.getName() + ": " + e);
            return null;
        }
    }

    public abstract String getChannelCode();

    public String getSDKVersion() {
        return "";
    }

    public Class<?> getAccountAdapterClass() {
        return null;
    }

    public Class<?> getBasicAdapterClass() {
        return null;
    }

    public Class<?> getPayAdapterClass() {
        return null;
    }

    public Class<?> getUIAdapterClass() {
        return null;
    }

    public AccountAdapterBase getAccountAdapter() {
        return accountAdapter;
    }

    public BasicAdapterBase getBasicAdapter() {
        return basicAdapter;
    }

    public PayAdapterBase getPayAdapter() {
        return payAdapter;
    }

    public UIAdapterBase getUIAdapter() {
        return uiAdapter;
    }
}
