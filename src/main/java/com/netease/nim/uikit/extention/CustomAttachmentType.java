/*
 * Numbers that CustomAttachment.toJson writes as the outer "type"; each subclass passes one to its
 * constructor.
 */
package com.netease.nim.uikit.extention;

/**
 * The "type" of each custom attachment on the wire.
 */
public interface CustomAttachmentType {
    int Notify = 1;
    int Receiver = 2;
    int Pay = 3;
    int RedBean = 4;
    int Card = 5;
    int MultiRetweet = 6;
}
