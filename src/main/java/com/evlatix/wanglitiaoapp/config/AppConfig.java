/*
 * App-wide constants read by the request callbacks. SUCCESS is the envelope code the server
 * answers with when a request succeeded; -2 (invalid session) and -5 are checked as literals.
 */
package com.evlatix.wanglitiaoapp.config;

public class AppConfig {
    public static final int SUCCESS = 1;
}
