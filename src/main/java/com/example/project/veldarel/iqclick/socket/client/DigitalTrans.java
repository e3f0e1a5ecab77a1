package com.example.project.veldarel.iqclick.socket.client;

/**
 * Length fields of both socket channels: four bytes, big-endian (high byte first).
 */
public final class DigitalTrans {

    public static byte[] intToBytes2(int value) {
        byte[] result = new byte[4];
        result[0] = (byte) ((value >> 24) & 0xff);
        result[1] = (byte) ((value >> 16) & 0xff);
        result[2] = (byte) ((value >> 8) & 0xff);
        result[3] = (byte) (value & 0xff);
        return result;
    }

    public static int bytesToInt2(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }
}
