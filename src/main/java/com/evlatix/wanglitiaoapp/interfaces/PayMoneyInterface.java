/*
 * Declares one callback that receives a password string as text.
 */
package com.evlatix.wanglitiaoapp.interfaces;

public interface PayMoneyInterface {
    void inputPasswordResult(String pwd);
}
