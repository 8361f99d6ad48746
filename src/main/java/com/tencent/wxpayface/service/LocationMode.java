/*
 * Names two location modes whose toString yields the lowercase tags "sdk" and "ip" rather than the
 * constant names.
 */
package com.tencent.wxpayface.service;

public enum LocationMode
{

    SDK,
    IP;

    private LocationMode()
    {

    }


    @Override
    public String toString()
    {
        switch (this)
        {
        case SDK:
            return "sdk";
        case IP:
            return "ip";
        default:
            return "";
        }
    }

}
