package com.tencent.belvelio.iot.service.environment.domain;

public enum ServerDomainType {
    /** 旧域名枚举值 */
    OLD(1),

    /** 新域名枚举值 */
    NEW(2),
    ;

    /** 枚举值 */
    public final int value;

    /**
     * 构造函数
     * @param value 枚举值
     */
    ServerDomainType(int value) {
        this.value = value;
    }

    /**
     * 获取枚举值
     * @return 枚举值
     */
    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returns display text, not the constant name. Use name() or value when storing.
        if (this == NEW) {
            return "新域名";
        } else {
            return "旧域名";
        }
    }

    /**
     * 根据枚举值获取枚举对象
     * @param value 枚举值
     * @return 枚举对象
     */
    public static ServerDomainType valueOf(int value){
        // Only 1 maps to OLD. Any other number, such as 0 or 3, yields NEW.
        if(value == OLD.getValue()){
            return OLD;
        }else{
            return NEW;
        }
    }
}
