/*
 * Unit tests for the frame and decoding rules. They cover building and checking the CRC, where the
 * power command puts its register values, the length of a two-register write, the text parsers on
 * a missing reply, the echo check on write replies, and decoding of signed bytes and time words.
 */
package com.zalroro.PhoneControler.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalroro.PhoneControler.model.SolarData;

import org.junit.Test;

public class FrameRulesTest {
    @Test
    public void framesCarryTheModbusCrcAndABrokenOneIsRejected() {
        byte[] frame = Crc16Codec.buildFrameFromBytes(new byte[] {1, 3, 0, 0, 0, 10});
        assertEquals("01 03 00 00 00 0A C5 CD", Crc16Codec.toSpacedHex(frame, frame.length));
        assertTrue(Crc16Codec.isCrcValidPrefix(frame, frame.length));
        // Changing one data byte leaves the stored CRC wrong.
        frame[3] = 1;
        assertFalse(Crc16Codec.isCrcValidPrefix(frame, frame.length));
        // A length of 2 fails the len < 3 guard before any CRC is worked out.
        assertFalse(Crc16Codec.isCrcValidPrefix(frame, 2));
    }

    @Test
    public void sixRegisterWritesKeepTheHighByte() {
        SolarData data = new SolarData();
        data.setRegister9042(300);
        data.setRegister9047(19 * 256 + 5);
        byte[] frame = new FrameBuilder().buildPowerCommand(data);
        // 300 is 0x012C, so bytes 7 and 8 must hold 1 and then 0x2C, high byte first.
        assertArrayEquals(new byte[] {1, 0x2C}, new byte[] {frame[7], frame[8]});
        // 19 * 256 + 5 puts 19 in the high byte and 5 in the low byte, and the frame must keep
        // both.
        assertArrayEquals(new byte[] {19, 5}, new byte[] {frame[17], frame[18]});
    }

    @Test
    public void aTwoRegisterWriteIsAsLongAsItsByteCount() {
        byte[] frame = new FrameBuilder().buildWeatherModeCommand(new SolarData());
        // The frame must be exactly 7 bytes longer than the count held in byte 6.
        assertEquals(7 + frame[6], frame.length);
    }

    @Test
    public void aMissingReplyFailsTheTextParsers() {
        RegisterParser parser = new RegisterParser(null);
        SolarData data = new SolarData();
        // success is set to true before each call, so a false result comes from the null reply,
        // not from a flag left by the previous parse.
        data.setSuccess(true);
        assertFalse(parser.parseVersion(null, data).isParseOk());
        data.setSuccess(true);
        assertFalse(parser.parseStatus(null, data).isParseOk());
        data.setSuccess(true);
        assertFalse(parser.parseModel(null, data).isParseOk());
    }

    @Test
    public void aWriteReplyMustEchoTheRequestAndNotBeAnException() {
        RegisterParser parser = new RegisterParser(null);
        byte[] write = new FrameBuilder().buildWriteCommand(0x9063, 120);
        // The accepted reply echoes function 16 and register 0x9063. The second reply carries a
        // different function byte, the third names 0x9064, and null fails.
        assertTrue(parser.checkWriteReply(write, new byte[] {1, 16, (byte) 0x90, 0x63, 0, 1, 0, 0}));
        assertFalse(parser.checkWriteReply(write, new byte[] {1, (byte) 0x90, 2, 0, 0, 0, 0, 0}));
        assertFalse(parser.checkWriteReply(write, new byte[] {1, 16, (byte) 0x90, 0x64, 0, 1, 0, 0}));
        assertFalse(parser.checkWriteReply(write, null));
    }

    @Test
    public void signedTemperaturesAndTimeWordsDecode() {
        // 0xFF and 0xF6 join into "1111111111110110", which read as signed is -10.
        assertEquals(-10, Crc16Codec.parseBinaryString(
                Crc16Codec.toBinaryByte(0xFF) + Crc16Codec.toBinaryByte(0xF6), true));
        RegisterParser parser = new RegisterParser(null);
        int word = parser.encodeTimeValue(30, 7);
        // toWordBytes must give back the two values that encodeTimeValue packed, in the same
        // order.
        assertArrayEquals(new int[] {30, 7}, RegisterParser.toWordBytes(word));
    }
}
