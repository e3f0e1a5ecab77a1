package com.example.project.veldarel.iqclick.socket.client;

import app.board.ByteUtils;

/**
 * Length fields of both socket channels: four bytes, big-endian (high byte first).
 */
public final class DigitalTrans {

    public static byte[] intToBytes2(int value) {
        return ByteUtils.toBigEndianBytes(value);
    }

    public static int bytesToInt2(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }
}
