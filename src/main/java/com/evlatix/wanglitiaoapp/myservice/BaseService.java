/*
 * Base class of the app's services: registers with EventBus in onCreate when the subclass asks
 * (isRegisterEventBus), unregisters in onDestroy, and forwards the events to receiveEvent on the
 * main thread, as BaseActivity does for screens.
 */
package com.evlatix.wanglitiaoapp.myservice;

import android.app.Service;

import com.evlatix.wanglitiaoapp.util.eventbus.Event;
import com.evlatix.wanglitiaoapp.util.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void receiveEvent(Event event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
            receiveEvent(event);
        }
    }
}
