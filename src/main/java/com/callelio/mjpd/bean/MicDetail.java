package com.callelio.mjpd.bean;

/**
 * The detail that MicInfo carries beside its user; no caller reads members of it.
 */
public class MicDetail {
}
