package com.netease.nim.uikit.extention;

/**
 * The "type" of each custom attachment on the wire.
 */
public interface CustomAttachmentType {
    int Notify = 1;
    int Receiver = 2;
}
