// Stand-in for Umeng push's (com.umeng.umsdk:push) entity.UMessage.
package com.umeng.message.entity;

public class UMessage {
}
