/*
 * Keyword types of the server configuration (M.getKeyworkList(type)); the ordinal is the type
 * number: 2 welfare, 3 work experience, 4 education, 6 selling points, 7 settlement,
 * 8 experience requirement. Types 0, 1 and 5 are not read by name.
 */
package com.evlatix.wanglitiaoapp.config;

public enum CONF_KEYWORD {
    TYPE0, TYPE1, WALFARE, GONGZUOJINGYAN, EDICATION, TYPE5, SELLPOINT, JIESUANFANGSHI, JINYANGYAOQIU
}
