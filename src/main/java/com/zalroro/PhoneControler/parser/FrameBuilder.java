/*
 * Builds the byte frames sent to the controller, each as a new array; the class keeps no fields,
 * so calls may come in any order. Most frames start with 0x01 and a code byte, then a two-byte
 * register address and a two-byte count, and writes add a byte count and two bytes per register.
 * Fixed reads and writes are spelled out byte by byte, while the cmd-driven builders take their
 * code byte from writeFunctionCode or commandTypeCode and split words through
 * RegisterParser.toWordBytes. For the register sets of size 21, 22, 38, 43 and 59, a ParamCount
 * table of address words and a StateFrame of values list the same registers in the same order.
 * buildEncryptedPacket pairs those two arrays into one block, and buildSignedFrame writes two
 * bytes derived from that block to register 0x9201.
 */
package com.zalroro.PhoneControler.parser;

import java.util.ArrayList;

import com.zalroro.PhoneControler.model.SolarData;

/**
 * 负责组装各种协议帧。
 * 无状态。
 */
public class FrameBuilder {

    // ========== 内部通用帧组装工具 ==========

    private byte[] buildFrameFromDoubles(int cmd, double a, double b, double c, double d, double e, double f) {
        // Each double is cast to int, which truncates toward zero and turns NaN into 0, so 12.9 is
        // sent as 12 and -3.7 as -3; no ×100 scaling happens on this path. The six results fill
        // six consecutive registers starting at cmd, in the order a to f.
        return buildSixParamFrame(cmd, (int) a, (int) b, (int) c, (int) d, (int) e, (int) f);
    }

    /**
     * 19 bytes: the 7-byte header (0x01, writeFunctionCode(cmd), the cmd word, count 6, byte count
     * 12), then six two-byte slots for a to f at offsets 7–18.
     */
    private byte[] buildSixParamFrame(int cmd, int a, int b, int c, int d, int e, int f) {
        // The buffer holds exactly six registers, so the count word (6) and byte count (12)
        // written below must stay in step with the number of value slots if the size ever changes.
        byte[] buf = new byte[19];
        // Byte 0 is the same 0x01 that every frame here starts with, except buildReadIdCommand and
        // encode.
        buf[0] = 0x01;
        // Byte 1 is whatever writeFunctionCode returns for cmd, so a cmd missing from its switch
        // gives 0 here and the frame is still built without any error.
        buf[1] = (byte) writeFunctionCode(cmd);
        // The cmd word goes into bytes 2–3 with index 1 of the toWordBytes pair first and index 0
        // second, the same order every cmd-driven builder in this class uses.
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        buf[2] = (byte) cmdBytes[1];
        buf[3] = (byte) cmdBytes[0];
        // Bytes 4–5 are the register count as a word (0, then 6) and byte 6 is the data length in
        // bytes; the three must agree with each other and with the twelve value bytes that follow.
        buf[4] = 0;
        buf[5] = 6;
        buf[6] = 12;
        // Each value is split by shift and mask: a >> 8 & 0xFF keeps bits 8–15 and (byte) a & 0xFF
        // keeps bits 0–7, so only the low 16 bits survive. For a = 0x1234 the slot is 0x12 0x34,
        // for a = -1 it is 0xFF 0xFF, and for 70000 (0x11170) it is 0x11 0x70.
        buf[7] = (byte)(a >> 8 & 0xFF);
        // The inner (byte) cast already keeps only bits 0–7; the & 0xFF and the outer cast leave
        // that byte unchanged, so this equals (byte) a.
        buf[8] = (byte)((byte) a & 0xFF);
        buf[9] = (byte)(b >> 8 & 0xFF);
        buf[10] = (byte)((byte) b & 0xFF);
        buf[11] = (byte)(c >> 8 & 0xFF);
        buf[12] = (byte)((byte) c & 0xFF);
        buf[13] = (byte)(d >> 8 & 0xFF);
        buf[14] = (byte)((byte) d & 0xFF);
        buf[15] = (byte)(e >> 8 & 0xFF);
        buf[16] = (byte)((byte) e & 0xFF);
        buf[17] = (byte)(f >> 8 & 0xFF);
        buf[18] = (byte)((byte) f & 0xFF);
        return buf;
    }

    /**
     * Picks the code byte for the cmd-driven write builders by exact match: 5 for 0x02, 0x03,
     * 0x05, 0x06 and 0x13, 16 for the listed 0x90xx registers, and 0 for anything else. Unlisted
     * 0x90xx addresses such as 0x900F–0x9012, 0x9041 or 0x9064 also give 0, since there is no
     * default branch and result keeps its starting value.
     */
    private int writeFunctionCode(int cmd) {
        int result = 0;
        switch (cmd) {
            case 0x02:  // 2
            case 0x03:  // 3
            case 0x05:  // 5
            case 0x06:  // 6
            case 0x13:  // 19
                // Reached by fall-through from any of the five small addresses; 5 is also the code
                // buildReadFinishCommand hard-codes for address 0x13.
                result = 5;
                break;

            case 0x9000:  // 36864
            case 0x9001:  // 36865
            case 0x9002:  // 36866
            case 0x9003:  // 36867
            case 0x9004:  // 36868
            case 0x9005:  // 36869
            case 0x9006:  // 36870
            case 0x9007:  // 36871
            case 0x9008:  // 36872
            case 0x9009:  // 36873
            case 0x900A:  // 36874
            case 0x900B:  // 36875
            case 0x900C:  // 36876
            case 0x900D:  // 36877
            case 0x900E:  // 36878
            case 0x9013:  // 36883
            case 0x9014:  // 36884
            case 0x9015:  // 36885
            case 0x9016:  // 36886
            case 0x9017:  // 36887
            case 0x9018:  // 36888
            case 0x9019:  // 36889
            case 0x901A:  // 36890
            case 0x901B:  // 36891
            case 0x901C:  // 36892
            case 0x901D:  // 36893
            case 0x901E:  // 36894
            case 0x901F:  // 36895
            case 0x9020:  // 36896
            case 0x9021:  // 36897
            case 0x903D:  // 36925
            case 0x903E:  // 36926
            case 0x903F:  // 36927
            case 0x9040:  // 36928
            case 0x9042:  // 36930
            case 0x9043:  // 36931
            case 0x9044:  // 36932
            case 0x9045:  // 36933
            case 0x9046:  // 36934
            case 0x9047:  // 36935
            case 0x9048:  // 36936
            case 0x9049:  // 36937
            case 0x904A:  // 36938
            case 0x904B:  // 36939
            case 0x904C:  // 36940
            case 0x904D:  // 36941
            case 0x905A:  // 36954
            case 0x905B:  // 36955
            case 0x905C:  // 36956
            case 0x9063:  // 36963
            case 0x9065:  // 36965
            case 0x9066:  // 36966
            case 0x9067:  // 36967
            case 0x9068:  // 36968
            case 0x9069:  // 36969
            case 0x906A:  // 36970
            case 0x906B:  // 36971
            case 0x906C:  // 36972
            case 0x906D:  // 36973
            case 0x906E:  // 36974
            case 0x9070:  // 36976
            case 0x9072:  // 36978
            case 0x9073:  // 36979
            case 0x9078:  // 36984
            case 0x9079:  // 36985
            case 0x907A:  // 36986
            case 0x907B:  // 36987
            case 0x907C:  // 36988
            case 0x907D:  // 36989
            case 0x907E:  // 36990
            case 0x907F:  // 36991
            case 0x9080:  // 36992
            case 0x9081:  // 36993
                // 16 is the same code the hand-built multi-register writes in this class use
                // (buildStatusCommand, buildSolarConfigCommand and the state frames), so any
                // listed register written through a cmd-driven builder gets that code.
                result = 16;
                break;
        }
        return result;
    }

    /**
     * Five bytes, with the last left zero. It differs from buildReadStatusCommand only in byte 3 (2
     * versus 1).
     */
    public byte[] buildReadModelCommand() {
        // The frame is 0x01, 43, 14, then a one-byte selector and a trailing zero; it has no
        // address and count pair, which makes it and buildReadStatusCommand the two five-byte
        // frames in the class.
        byte[] frame = new byte[5];
        frame[0] = 1;
        frame[1] = 43;
        frame[2] = 14;
        frame[3] = 2;
        return frame;
    }

    /**
     * Read against that layout, the bytes give address 0x0005 with count 2 and a one-byte payload;
     * bytes 2 and 4 rely on Java filling a new array with zeros.
     */
    public byte[] buildReadBasicCommand() {
        // Eight bytes in the write layout (code, address, count, byte count, data). It differs
        // from buildReadExtraCommand only in the final data byte, 3 versus 1.
        byte[] frame = new byte[8];
        frame[0] = 1;
        frame[1] = 15;
        frame[3] = 5;
        frame[5] = 2;
        frame[6] = 1;
        frame[7] = 3;
        return frame;
    }

    /**
     * A separate copy of the buildReadBasicCommand bytes with byte 7 set to 1, so a change to the
     * shared address or count has to be made in both methods.
     */
    public byte[] buildReadExtraCommand() {
        byte[] frame = new byte[8];
        frame[0] = 1;
        frame[1] = 15;
        frame[3] = 5;
        frame[5] = 2;
        frame[6] = 1;
        frame[7] = 1;
        return frame;
    }

    /**
     * Code 5 with address 0x0013, the code writeFunctionCode gives 0x13. Bytes 4–5 hold 0xFF 0x00 in
     * the value position of buildControlCommand.
     */
    public byte[] buildReadFinishCommand() {
        // Bytes 2 and 5 stay zero, so the address is 0x0013 and the value word is 0xFF00; frame[4]
        // = -1 is that 0xFF.
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 5;
        frame[3] = 19;
        frame[4] = -1;
        return frame;
    }

    /**
     * Code 3, address 0x9202 (-110 is 0x92), count 8: the eight registers that
     * buildDeviceTypeCommand writes with its sixteen name bytes.
     */
    public byte[] buildReadVersionCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -110;
        frame[3] = 2;
        frame[5] = 8;
        return frame;
    }

    /**
     * Writes one register at 0x9200 (count 1, byte count 2) with the bytes 0x5A and 0xA5, written
     * as 90 and -91; the ParamType commands write a set size to the same register, and
     * buildReadDeviceTypeCommand reads it.
     */
    public byte[] buildCheckWriteCommand() {
        byte[] frame = new byte[9];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[5] = 1;
        frame[6] = 2;
        frame[7] = 90;
        frame[8] = -91;
        return frame;
    }

    /**
     * Address 0x9200, count 1. buildReadSignatureCommand uses 0x9201 and buildReadVersionCommand 0x9202 with count 8.
     */
    public byte[] buildReadDeviceTypeCommand() {
        // Bytes 3 and 4 stay zero, giving address 0x9200 and count 1.
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -110;
        frame[5] = 1;
        return frame;
    }

    /**
     * Reads 21 registers from 0x920A, where buildType21ParamCountCommand writes its 21 address
     * words; the 22, 38, 43 and 59 variants below differ only in byte 5.
     */
    public byte[] buildReadType21ExtraCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -110;
        frame[3] = 10;
        frame[5] = 21;
        return frame;
    }

    /**
     * Reads 21 registers from 0x9300 (-109 is 0x93, byte 3 zero), the address each state frame
     * such as buildFullStateFrame writes to; the other Type readers change only byte 5, the count.
     */
    public byte[] buildReadType21Command() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -109;
        frame[5] = 21;
        return frame;
    }

    /**
     * Address 0x9201, count 1: the one register that buildSignedFrame writes.
     */
    public byte[] buildReadSignatureCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -110;
        frame[3] = 1;
        frame[5] = 1;
        return frame;
    }

    /**
     * Count 22 matches the 22 address words buildType22ParamCountCommand writes at 0x920A.
     */
    public byte[] buildReadType22ExtraCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -110;
        frame[3] = 10;
        frame[5] = 22;
        return frame;
    }

    /**
     * Count 22 matches the 22 values buildExtendedStateFrame writes at 0x9300.
     */
    public byte[] buildReadType22Command() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -109;
        frame[5] = 22;
        return frame;
    }

    /**
     * Count 38 matches the 38 address words of buildType38ParamCountCommand.
     */
    public byte[] buildReadType38ExtraCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -110;
        frame[3] = 10;
        frame[5] = 38;
        return frame;
    }

    /**
     * Count 38 matches the 38 values of buildLargeStateFrame.
     */
    public byte[] buildReadType38Command() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -109;
        frame[5] = 38;
        return frame;
    }

    /**
     * Count 43 matches the 43 address words of buildType43ParamCountCommand.
     */
    public byte[] buildReadType43ExtraCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -110;
        frame[3] = 10;
        frame[5] = 43;
        return frame;
    }

    /**
     * Count 43 matches the 43 values of buildWideStateFrame.
     */
    public byte[] buildReadType43Command() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -109;
        frame[5] = 43;
        return frame;
    }

    /**
     * Count 59 matches the 59 address words that the header of buildType59ParamCountCommand
     * announces.
     */
    public byte[] buildReadType59ExtraCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -110;
        frame[3] = 10;
        frame[5] = 59;
        return frame;
    }

    /**
     * Count 59 matches the 59 values of buildMaxStateFrame.
     */
    public byte[] buildReadType59Command() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -109;
        frame[5] = 59;
        return frame;
    }

    /**
     * Writes one register at 0x9200 (count 1, byte count 2) whose value is the set size, 0x00 0x15
     * for 21; byte 7, the high byte, stays zero because each set size fits in one byte. The four
     * siblings below differ only in byte 8.
     */
    public byte[] buildType21ParamTypeCommand() {
        byte[] frame = new byte[9];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[5] = 1;
        frame[6] = 2;
        frame[8] = 21;
        return frame;
    }

    /**
     * Same write to 0x9200 with value 22 (0x16).
     */
    public byte[] buildType22ParamTypeCommand() {
        byte[] frame = new byte[9];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[5] = 1;
        frame[6] = 2;
        frame[8] = 22;
        return frame;
    }

    /**
     * Same write to 0x9200 with value 38 (0x26).
     */
    public byte[] buildType38ParamTypeCommand() {
        byte[] frame = new byte[9];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[5] = 1;
        frame[6] = 2;
        frame[8] = 38;
        return frame;
    }

    /**
     * Same write to 0x9200 with value 43 (0x2B).
     */
    public byte[] buildType43ParamTypeCommand() {
        byte[] frame = new byte[9];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[5] = 1;
        frame[6] = 2;
        frame[8] = 43;
        return frame;
    }

    /**
     * Same write to 0x9200 with value 59 (0x3B).
     */
    public byte[] buildType59ParamTypeCommand() {
        byte[] frame = new byte[9];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[5] = 1;
        frame[6] = 2;
        frame[8] = 59;
        return frame;
    }

    // ========== 寄存器地址表 ==========

    public byte[] buildType21ParamCountCommand() {
        // Header: code 16, address 0x920A, count 21, byte count 42 (2 × 21), then 21 address words
        // whose high byte is 0x90 (-112); byte 8 stays zero, so the first word is 0x9000. The
        // words run 0x9000–0x900E, 0x9067, 0x906B–0x906E and 0x9070, exactly the order
        // buildFullStateFrame emits values in. buildEncryptedPacket pairs the two arrays offset by
        // offset, so reordering one without the other mismatches every later address and value.
        byte[] frame = new byte[49];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[3] = 10;
        frame[5] = 21;
        frame[6] = 42;
        frame[7] = -112;
        frame[9] = -112;
        frame[10] = 1;
        frame[11] = -112;
        frame[12] = 2;
        frame[13] = -112;
        frame[14] = 3;
        frame[15] = -112;
        frame[16] = 4;
        frame[17] = -112;
        frame[18] = 5;
        frame[19] = -112;
        frame[20] = 6;
        frame[21] = -112;
        frame[22] = 7;
        frame[23] = -112;
        frame[24] = 8;
        frame[25] = -112;
        frame[26] = 9;
        frame[27] = -112;
        frame[28] = 10;
        frame[29] = -112;
        frame[30] = 11;
        frame[31] = -112;
        frame[32] = 12;
        frame[33] = -112;
        frame[34] = 13;
        frame[35] = -112;
        frame[36] = 14;
        frame[37] = -112;
        frame[38] = 103;
        frame[39] = -112;
        frame[40] = 107;
        frame[41] = -112;
        frame[42] = 108;
        frame[43] = -112;
        frame[44] = 109;
        frame[45] = -112;
        frame[46] = 110;
        frame[47] = -112;
        frame[48] = 112;
        return frame;
    }

    /**
     * Header: address 0x920A, count 22, byte count 44. The words are 0x901E–0x9021, 0x903D–0x903F,
     * 0x9042–0x904D, 0x9065, 0x9069 and 0x906A, matching buildExtendedStateFrame slot for slot.
     */
    public byte[] buildType22ParamCountCommand() {
        byte[] frame = new byte[51];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[3] = 10;
        frame[5] = 22;
        frame[6] = 44;
        frame[7] = -112;
        frame[8] = 30;
        frame[9] = -112;
        frame[10] = 31;
        frame[11] = -112;
        frame[12] = 32;
        frame[13] = -112;
        frame[14] = 33;
        frame[15] = -112;
        frame[16] = 61;
        frame[17] = -112;
        frame[18] = 62;
        frame[19] = -112;
        frame[20] = 63;
        frame[21] = -112;
        frame[22] = 66;
        frame[23] = -112;
        frame[24] = 67;
        frame[25] = -112;
        frame[26] = 68;
        frame[27] = -112;
        frame[28] = 69;
        frame[29] = -112;
        frame[30] = 70;
        frame[31] = -112;
        frame[32] = 71;
        frame[33] = -112;
        frame[34] = 72;
        frame[35] = -112;
        frame[36] = 73;
        frame[37] = -112;
        frame[38] = 74;
        frame[39] = -112;
        frame[40] = 75;
        frame[41] = -112;
        frame[42] = 76;
        frame[43] = -112;
        frame[44] = 77;
        frame[45] = -112;
        frame[46] = 101;
        frame[47] = -112;
        frame[48] = 105;
        frame[49] = -112;
        frame[50] = 106;
        return frame;
    }

    /**
     * Header: address 0x920A, count 38, byte count 76. The words cover 0x901E–0x9021,
     * 0x903D–0x9040, 0x9042–0x904D, 0x905A–0x905C, 0x9065, 0x9069, 0x906A, 0x9072, 0x9073 and
     * 0x9078–0x9081, the order of buildLargeStateFrame. The last two low bytes appear as -128 and
     * -127 because 0x80 and 0x81 lie outside the signed byte range.
     */
    public byte[] buildType38ParamCountCommand() {
        byte[] frame = new byte[83];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[3] = 10;
        frame[5] = 38;
        frame[6] = 76;
        frame[7] = -112;
        frame[8] = 30;
        frame[9] = -112;
        frame[10] = 31;
        frame[11] = -112;
        frame[12] = 32;
        frame[13] = -112;
        frame[14] = 33;
        frame[15] = -112;
        frame[16] = 61;
        frame[17] = -112;
        frame[18] = 62;
        frame[19] = -112;
        frame[20] = 63;
        frame[21] = -112;
        frame[22] = 64;
        frame[23] = -112;
        frame[24] = 66;
        frame[25] = -112;
        frame[26] = 67;
        frame[27] = -112;
        frame[28] = 68;
        frame[29] = -112;
        frame[30] = 69;
        frame[31] = -112;
        frame[32] = 70;
        frame[33] = -112;
        frame[34] = 71;
        frame[35] = -112;
        frame[36] = 72;
        frame[37] = -112;
        frame[38] = 73;
        frame[39] = -112;
        frame[40] = 74;
        frame[41] = -112;
        frame[42] = 75;
        frame[43] = -112;
        frame[44] = 76;
        frame[45] = -112;
        frame[46] = 77;
        frame[47] = -112;
        frame[48] = 90;
        frame[49] = -112;
        frame[50] = 91;
        frame[51] = -112;
        frame[52] = 92;
        frame[53] = -112;
        frame[54] = 101;
        frame[55] = -112;
        frame[56] = 105;
        frame[57] = -112;
        frame[58] = 106;
        frame[59] = -112;
        frame[60] = 114;
        frame[61] = -112;
        frame[62] = 115;
        frame[63] = -112;
        frame[64] = 120;
        frame[65] = -112;
        frame[66] = 121;
        frame[67] = -112;
        frame[68] = 122;
        frame[69] = -112;
        frame[70] = 123;
        frame[71] = -112;
        frame[72] = 124;
        frame[73] = -112;
        frame[74] = 125;
        frame[75] = -112;
        frame[76] = 126;
        frame[77] = -112;
        frame[78] = 127;
        frame[79] = -112;
        frame[80] = -128;
        frame[81] = -112;
        frame[82] = -127;
        return frame;
    }

    // ========== 整数缩放工具 ==========

    public int toScaledInt(double val) {
        // Multiplies by 100 (as two steps of 10) and gives the nearest whole number. For example
        // 3.456 → 345.6 → 346, and 15.53 → 1552.9999999999998 → 1553. Out-of-range doubles narrow
        // to Integer.MAX_VALUE or MIN_VALUE, and NaN becomes 0.
        return (int) Math.rint(val * 10.0 * 10.0);
    }

    /**
     * Starts with 0xF8 (-8) rather than 0x01, unlike the other frames. encode shares the
     * first five bytes.
     */
    public byte[] buildReadIdCommand() {
        // Byte 2 stays zero, so the frame reads F8 45 00 01 01 F8 in hex.
        byte[] frame = new byte[6];
        frame[0] = -8;
        frame[1] = 69;
        frame[3] = 1;
        frame[4] = 1;
        frame[5] = -8;
        return frame;
    }

    /**
     * A negative val keeps its low byte as well: -8 gives 0xF8, so encode(-8) and encode(248) both
     * return the same bytes as buildReadIdCommand.
     */
    public byte[] encode(int val) {
        // Only the low 8 bits of val reach byte 5, so 300 is sent as 44 and 255 as 0xFF. Apart
        // from byte 5 the frame equals buildReadIdCommand.
        byte[] frame = new byte[6];
        frame[0] = -8;
        frame[1] = 69;
        frame[3] = 1;
        frame[4] = 1;
        frame[5] = 1;
        frame[5] = (byte) val;
        return frame;
    }

    // ========== 按倍率缩放的通用帧组装 ==========

    public byte[] buildWriteValueCommand(int cmd, double val) {
        // val is truncated toward zero before the write, so 3.99 becomes 3 and -0.5 becomes 0; a
        // value that needs hundredths has to be scaled by the caller first, for example with
        // toScaledInt.
        return buildWriteCommand(cmd, (int) val);
    }

    public byte[] buildTwoScaledFrame(int cmd, double a, double b) {
        // Both doubles are truncated, not multiplied: 12.7 and 4.2 go out as 12 and 4 in two
        // consecutive registers starting at cmd.
        return buildTwoValueFrame(cmd, (int) a, (int) b);
    }

    public byte[] buildThreeScaledFrame(int cmd, double a, double b, double c) {
        // Same truncation for three values, written into three consecutive registers starting at
        // cmd.
        return buildThreeValueFrame(cmd, (int) a, (int) b, (int) c);
    }

    /**
     * Writes one register at cmd: count 1, byte count 2, then the value word from toWordBytes(a)
     * in index 1, index 0 order. Unlike the shift-and-mask builders, a is split by RegisterParser,
     * so values outside 0–0xFFFF are handled as that helper handles them.
     */
    public byte[] buildWriteCommand(int cmd, int a) {
        byte[] buf = new byte[9];
        buf[0] = 0x01;
        buf[1] = (byte) writeFunctionCode(cmd);
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        buf[2] = (byte) cmdBytes[1];
        buf[3] = (byte) cmdBytes[0];
        buf[4] = 0;
        buf[5] = 1;
        buf[6] = 2;
        int[] valBytes = RegisterParser.toWordBytes(a);
        buf[7] = (byte) valBytes[1];
        buf[8] = (byte) valBytes[0];
        return buf;
    }

    /**
     * Two registers from cmd (count 2, byte count 4); a fills bytes 7–8 and b bytes 9–10 by the
     * shift-and-mask split, keeping the low 16 bits of each, so b = 0x10064 is sent as 0x00 0x64.
     */
    public byte[] buildTwoValueFrame(int cmd, int a, int b) {
        byte[] buf = new byte[11];
        buf[0] = 0x01;
        buf[1] = (byte) writeFunctionCode(cmd);
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        buf[2] = (byte) cmdBytes[1];
        buf[3] = (byte) cmdBytes[0];
        buf[4] = 0;
        buf[5] = 2;
        buf[6] = 4;
        buf[7] = (byte)(a >> 8 & 0xFF);
        buf[8] = (byte)((byte) a & 0xFF);
        buf[9] = (byte)(b >> 8 & 0xFF);
        buf[10] = (byte)((byte) b & 0xFF);
        return buf;
    }

    /**
     * Three registers from cmd (count 3, byte count 6), holding a, b and c in that order with the
     * same 16-bit split as buildTwoValueFrame.
     */
    public byte[] buildThreeValueFrame(int cmd, int a, int b, int c) {
        byte[] buf = new byte[13];
        buf[0] = 0x01;
        buf[1] = (byte) writeFunctionCode(cmd);
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        buf[2] = (byte) cmdBytes[1];
        buf[3] = (byte) cmdBytes[0];
        buf[4] = 0;
        buf[5] = 3;
        buf[6] = 6;
        buf[7] = (byte)(a >> 8 & 0xFF);
        buf[8] = (byte)((byte) a & 0xFF);
        buf[9] = (byte)(b >> 8 & 0xFF);
        buf[10] = (byte)((byte) b & 0xFF);
        buf[11] = (byte)(c >> 8 & 0xFF);
        buf[12] = (byte)((byte) c & 0xFF);
        return buf;
    }

    /**
     * Writes three registers starting at cmd from the first, second and third values that data
     * supplies, applying no scaling of its own; the code byte comes from writeFunctionCode(cmd).
     */
    public byte[] buildSolarCommand(int cmd, SolarData data) {
        byte[] buf = new byte[13];
        buf[0] = 0x01;
        buf[1] = (byte) writeFunctionCode(cmd);
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        buf[2] = (byte) cmdBytes[1];
        buf[3] = (byte) cmdBytes[0];
        buf[4] = 0;
        buf[5] = 3;
        buf[6] = 6;
        int[] firstBytes = RegisterParser.toWordBytes(data.getFirstRegisterValue());
        buf[7] = (byte) firstBytes[1];
        buf[8] = (byte) firstBytes[0];
        int[] secondBytes = RegisterParser.toWordBytes(data.getSecondRegisterValue());
        buf[9] = (byte) secondBytes[1];
        buf[10] = (byte) secondBytes[0];
        int[] thirdBytes = RegisterParser.toWordBytes(data.getThirdRegisterValue());
        buf[11] = (byte) thirdBytes[1];
        buf[12] = (byte) thirdBytes[0];
        return buf;
    }

    /**
     * Writes four registers starting at 0x901E (bytes 2–3 are 0x90 0x1E, count 4, byte count 8).
     * 901E and 9020 are multiplied by 100 and rounded, while 901F and 9021 are only truncated.
     * For example 1.5 becomes 150, sent as 0x00 0x96, and -1.5 becomes -150, sent as 0xFF 0x6A.
     * Scaled values above 0xFFFF keep only their low 16 bits.
     */
    public byte[] buildSolarConfigCommand(SolarData data) {
        double reg901E = data.getRegister901E();
        // 901F and 9021 are cast to int before splitting, which drops any fraction, so 7.9 is sent
        // as 7.
        int reg901F = (int) data.getRegister901F();
        double reg9020 = data.getRegister9020();
        int reg9021 = (int) data.getRegister9021();
        byte[] buf = new byte[15];
        buf[0] = 0x01;
        // Code 16 is fixed here rather than taken from writeFunctionCode, which returns the same
        // 16 for 0x901E.
        buf[1] = 16;
        buf[2] = -112;
        buf[3] = 30;
        buf[4] = 0;
        buf[5] = 4;
        buf[6] = 8;
        // The double is narrowed to float and multiplied in float, and Math.round rounds halves
        // upward, so 0.125 gives 12.5 and then 13. toScaledInt rounds halves to even and gives 12
        // for the same input, so the two paths can differ by one on exact halves.
        int scaled901E = Math.round((float) reg901E * 100.0F);
        buf[7] = (byte)(scaled901E >> 8 & 0xFF);
        buf[8] = (byte)((byte) scaled901E & 0xFF);
        buf[9] = (byte)(reg901F >> 8 & 0xFF);
        buf[10] = (byte)((byte) reg901F & 0xFF);
        int scaled9020 = Math.round((float) reg9020 * 100.0F);
        buf[11] = (byte)(scaled9020 >> 8 & 0xFF);
        buf[12] = (byte)((byte) scaled9020 & 0xFF);
        buf[13] = (byte)(reg9021 >> 8 & 0xFF);
        buf[14] = (byte)((byte) reg9021 & 0xFF);
        return buf;
    }

    /**
     * Copies the model string's bytes, in the platform default charset that String.getBytes()
     * uses, into a zeroed 16-byte block, so a shorter name is padded with 0x00. A name longer than
     * 16 bytes makes the copy loop throw ArrayIndexOutOfBoundsException, and a null name throws
     * NullPointerException. The block goes through Crc16Codec.swapBytePairs, and
     * buildEncryptedPacket places the result in its first 16 bytes.
     */
    public byte[] buildDeviceModelFrame(String deviceModel) {
        byte[] raw = new byte[16];
        byte[] payload = deviceModel.getBytes();
        for (int i = 0; i < payload.length; ++i) {
            raw[i] = payload[i];
        }
        byte[] data = Crc16Codec.swapBytePairs(raw);
        LogUtil.logError("获取设备型号的数组++++++++++++++++", Crc16Codec.toSpacedHex(data, 16));
        return data;
    }

    /**
     * Builds a write of one register at 0x9201 (count 1, byte count 2), the register
     * buildReadSignatureCommand reads. Its two data bytes come from the block buildEncryptedPacket
     * returns for this model, set size and data, after Crc16Codec.buildFrameFromBytes. The last
     * byte of that result becomes byte 7 and the second-to-last becomes byte 8, so the pair is
     * stored in reverse of its order there.
     */
    public byte[] buildSignedFrame(String deviceModel, int keyCount, SolarData data) {
        byte[] frame = new byte[9];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[3] = 1;
        frame[5] = 1;
        frame[6] = 2;
        frame[7] = 31;
        frame[8] = -32;
        // The result must be at least two bytes long, or the indexing of its last two bytes throws
        // ArrayIndexOutOfBoundsException.
        byte[] crcFrame = Crc16Codec.buildFrameFromBytes(buildEncryptedPacket(deviceModel, keyCount, data));
        LogUtil.logError("lmx", "lmx-------" + Crc16Codec.toSpacedHex(crcFrame, crcFrame.length));
        frame[7] = crcFrame[crcFrame.length - 1];
        frame[8] = crcFrame[crcFrame.length - 2];
        return frame;
    }

    /**
     * Header: code 16 (0x10), address 0x920A, count 43 (0x2B), byte count 86 (0x56). The words run
     * 0x9000–0x900E, 0x901E–0x9021, 0x903D–0x903F, 0x9042–0x904D, then 0x9065, 0x9067,
     * 0x9069–0x906E and 0x9070, the order in which buildWideStateFrame writes its values; the
     * blank lines separate runs of that list.
     */
    public byte[] buildType43ParamCountCommand() {
        byte[] buf = new byte[93];
        buf[0] = 0x01;
        buf[1] = 0x10;
        buf[2] = (byte) 0x92;
        buf[3] = 0x0A;
        buf[5] = 0x2B;
        buf[6] = 0x56;

        buf[7] = (byte) 0x90;
        buf[9] = (byte) 0x90;
        buf[10] = 0x01;
        buf[11] = (byte) 0x90;
        buf[12] = 0x02;
        buf[13] = (byte) 0x90;
        buf[14] = 0x03;
        buf[15] = (byte) 0x90;
        buf[16] = 0x04;
        buf[17] = (byte) 0x90;
        buf[18] = 0x05;
        buf[19] = (byte) 0x90;
        buf[20] = 0x06;
        buf[21] = (byte) 0x90;
        buf[22] = 0x07;
        buf[23] = (byte) 0x90;
        buf[24] = 0x08;
        buf[25] = (byte) 0x90;
        buf[26] = 0x09;
        buf[27] = (byte) 0x90;
        buf[28] = 0x0A;
        buf[29] = (byte) 0x90;
        buf[30] = 0x0B;
        buf[31] = (byte) 0x90;
        buf[32] = 0x0C;
        buf[33] = (byte) 0x90;
        buf[34] = 0x0D;
        buf[35] = (byte) 0x90;
        buf[36] = 0x0E;

        buf[37] = (byte) 0x90;
        buf[38] = 0x1E;
        buf[39] = (byte) 0x90;
        buf[40] = 0x1F;
        buf[41] = (byte) 0x90;
        buf[42] = 0x20;
        buf[43] = (byte) 0x90;
        buf[44] = 0x21;
        buf[45] = (byte) 0x90;
        buf[46] = 0x3D;
        buf[47] = (byte) 0x90;
        buf[48] = 0x3E;
        buf[49] = (byte) 0x90;
        buf[50] = 0x3F;

        buf[51] = (byte) 0x90;
        buf[52] = 0x42;
        buf[53] = (byte) 0x90;
        buf[54] = 0x43;
        buf[55] = (byte) 0x90;
        buf[56] = 0x44;
        buf[57] = (byte) 0x90;
        buf[58] = 0x45;
        buf[59] = (byte) 0x90;
        buf[60] = 0x46;
        buf[61] = (byte) 0x90;
        buf[62] = 0x47;

        buf[63] = (byte) 0x90;
        buf[64] = 0x48;
        buf[65] = (byte) 0x90;
        buf[66] = 0x49;
        buf[67] = (byte) 0x90;
        buf[68] = 0x4A;
        buf[69] = (byte) 0x90;
        buf[70] = 0x4B;
        buf[71] = (byte) 0x90;
        buf[72] = 0x4C;
        buf[73] = (byte) 0x90;
        buf[74] = 0x4D;

        buf[75] = (byte) 0x90;
        buf[76] = 0x65;
        buf[77] = (byte) 0x90;
        buf[78] = 0x67;
        buf[79] = (byte) 0x90;
        buf[80] = 0x69;
        buf[81] = (byte) 0x90;
        buf[82] = 0x6A;
        buf[83] = (byte) 0x90;
        buf[84] = 0x6B;
        buf[85] = (byte) 0x90;
        buf[86] = 0x6C;
        buf[87] = (byte) 0x90;
        buf[88] = 0x6D;
        buf[89] = (byte) 0x90;
        buf[90] = 0x6E;
        buf[91] = (byte) 0x90;
        buf[92] = 0x70;
        return buf;
    }

    /**
     * Header: address 0x920A, count 59 (0x3B), byte count 118 (0x76). The 59 words are the union
     * of the 38- and 43-register tables in ascending order, from 0x9000 up to 0x9081, matching
     * buildMaxStateFrame value for value.
     */
    public byte[] buildType59ParamCountCommand() {
        byte[] buf = new byte[127];
        buf[0] = 0x01;
        buf[1] = 0x10;
        buf[2] = (byte) 0x92;
        buf[3] = 0x0A;
        buf[5] = 0x3B;
        buf[6] = 0x76;

        buf[7] = (byte) 0x90;
        buf[9] = (byte) 0x90;
        buf[10] = 0x01;
        buf[11] = (byte) 0x90;
        buf[12] = 0x02;
        buf[13] = (byte) 0x90;
        buf[14] = 0x03;
        buf[15] = (byte) 0x90;
        buf[16] = 0x04;
        buf[17] = (byte) 0x90;
        buf[18] = 0x05;
        buf[19] = (byte) 0x90;
        buf[20] = 0x06;
        buf[21] = (byte) 0x90;
        buf[22] = 0x07;
        buf[23] = (byte) 0x90;
        buf[24] = 0x08;
        buf[25] = (byte) 0x90;
        buf[26] = 0x09;
        buf[27] = (byte) 0x90;
        buf[28] = 0x0A;
        buf[29] = (byte) 0x90;
        buf[30] = 0x0B;
        buf[31] = (byte) 0x90;
        buf[32] = 0x0C;
        buf[33] = (byte) 0x90;
        buf[34] = 0x0D;
        buf[35] = (byte) 0x90;
        buf[36] = 0x0E;

        buf[37] = (byte) 0x90;
        buf[38] = 0x1E;
        buf[39] = (byte) 0x90;
        buf[40] = 0x1F;
        buf[41] = (byte) 0x90;
        buf[42] = 0x20;
        buf[43] = (byte) 0x90;
        buf[44] = 0x21;
        buf[45] = (byte) 0x90;
        buf[46] = 0x3D;
        buf[47] = (byte) 0x90;
        buf[48] = 0x3E;
        buf[49] = (byte) 0x90;
        buf[50] = 0x3F;
        buf[51] = (byte) 0x90;
        buf[52] = 0x40;
        buf[53] = (byte) 0x90;
        buf[54] = 0x42;
        buf[55] = (byte) 0x90;
        buf[56] = 0x43;
        buf[57] = (byte) 0x90;
        buf[58] = 0x44;
        buf[59] = (byte) 0x90;
        buf[60] = 0x45;
        buf[61] = (byte) 0x90;
        buf[62] = 0x46;
        buf[63] = (byte) 0x90;
        buf[64] = 0x47;
        buf[65] = (byte) 0x90;
        buf[66] = 0x48;
        buf[67] = (byte) 0x90;
        buf[68] = 0x49;
        buf[69] = (byte) 0x90;
        buf[70] = 0x4A;
        buf[71] = (byte) 0x90;
        buf[72] = 0x4B;
        buf[73] = (byte) 0x90;
        buf[74] = 0x4C;
        buf[75] = (byte) 0x90;
        buf[76] = 0x4D;
        buf[77] = (byte) 0x90;
        buf[78] = 0x5A;
        buf[79] = (byte) 0x90;
        buf[80] = 0x5B;
        buf[81] = (byte) 0x90;
        buf[82] = 0x5C;
        buf[83] = (byte) 0x90;
        buf[84] = 0x65;
        buf[85] = (byte) 0x90;
        buf[86] = 0x67;
        buf[87] = (byte) 0x90;
        buf[88] = 0x69;
        buf[89] = (byte) 0x90;
        buf[90] = 0x6A;
        buf[91] = (byte) 0x90;
        buf[92] = 0x6B;
        buf[93] = (byte) 0x90;
        buf[94] = 0x6C;
        buf[95] = (byte) 0x90;
        buf[96] = 0x6D;
        buf[97] = (byte) 0x90;
        buf[98] = 0x6E;
        buf[99] = (byte) 0x90;
        buf[100] = 0x70;
        buf[101] = (byte) 0x90;
        buf[102] = 0x72;
        buf[103] = (byte) 0x90;
        buf[104] = 0x73;
        buf[105] = (byte) 0x90;
        buf[106] = 0x78;
        buf[107] = (byte) 0x90;
        buf[108] = 0x79;
        buf[109] = (byte) 0x90;
        buf[110] = 0x7A;
        buf[111] = (byte) 0x90;
        buf[112] = 0x7B;
        buf[113] = (byte) 0x90;
        buf[114] = 0x7C;
        buf[115] = (byte) 0x90;
        buf[116] = 0x7D;
        buf[117] = (byte) 0x90;
        buf[118] = 0x7E;
        buf[119] = (byte) 0x90;
        buf[120] = 0x7F;
        buf[121] = (byte) 0x90;
        buf[122] = (byte) 0x80;
        buf[123] = (byte) 0x90;
        buf[124] = (byte) 0x81;
        buf[125] = (byte) 0x89;
        buf[126] = 0x75;
        return buf;
    }

    /**
     * Code 2, address 0x200C (32 and 12), count 1; buildReadCommand(0x200C) would put code 0 in
     * byte 1, because commandTypeCode does not list this address.
     */
    public byte[] buildReadRegister200CCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 2;
        frame[2] = 32;
        frame[3] = 12;
        frame[5] = 1;
        return frame;
    }

    /**
     * Reads one register at cmd with the code byte from commandTypeCode, for example code 4 for
     * 0x3000 and code 3 for 0x9065. An unlisted address quietly gets code 0.
     */
    public byte[] buildReadCommand(int cmd) {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = (byte) commandTypeCode(cmd);
        int[] word = RegisterParser.toWordBytes(cmd);
        frame[2] = (byte) word[1];
        frame[3] = (byte) word[0];
        // The count is fixed at one register; spans of several registers use the hand-built
        // readers.
        frame[4] = 0;
        frame[5] = 1;
        return frame;
    }

    public byte[] buildControlCommand(int cmd, int val) {
        // Six bytes: 0x01, writeFunctionCode(cmd), the cmd word, then val as a word where other frames
        // hold a register count. Only cmds listed in writeFunctionCode get a non-zero code byte.
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = (byte) writeFunctionCode(cmd);
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        frame[2] = (byte) cmdBytes[1];
        frame[3] = (byte) cmdBytes[0];
        // val is split by the same toWordBytes call and in the same index order as cmd, so both
        // words are laid out alike.
        int[] valBytes = RegisterParser.toWordBytes(val);
        frame[4] = (byte) valBytes[1];
        frame[5] = (byte) valBytes[0];
        return frame;
    }

    /**
     * Writes three registers starting at cmd with 905A, 905B and 905C from data, each ×100 through
     * toScaledInt, so 12.34 goes out as 1234. buildReadAlarmModeCommand reads the same three
     * registers from 0x905A.
     */
    public byte[] buildProtocolCommand(int cmd, SolarData data) {
        byte[] buf = new byte[13];
        buf[0] = 0x01;
        buf[1] = (byte) writeFunctionCode(cmd);
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        buf[2] = (byte) cmdBytes[1];
        buf[3] = (byte) cmdBytes[0];
        buf[4] = 0;
        buf[5] = 3;
        buf[6] = 6;
        // Rounding here is half-to-even, so 0.125 is sent as 12, not 13 as the float path in
        // buildSolarConfigCommand would give.
        int[] reg905A = RegisterParser.toWordBytes(toScaledInt(data.getRegister905A()));
        buf[7] = (byte) reg905A[1];
        buf[8] = (byte) reg905A[0];
        int[] reg905B = RegisterParser.toWordBytes(toScaledInt(data.getRegister905B()));
        buf[9] = (byte) reg905B[1];
        buf[10] = (byte) reg905B[0];
        int[] reg905C = RegisterParser.toWordBytes(toScaledInt(data.getRegister905C()));
        buf[11] = (byte) reg905C[1];
        buf[12] = (byte) reg905C[0];
        return buf;
    }

    /**
     * Writes 903E and 903F as two truncated registers from 0x903E; buildWeatherWorkModeCommand
     * writes the same pair plus 9040.
     */
    public byte[] buildWeatherModeCommand(SolarData data) {
        return buildTwoScaledFrame(0x903E, data.getRegister903E(), data.getRegister903F());
    }

    /**
     * Lays out an 18-byte head, the 16 bytes from buildDeviceModelFrame followed by keyCount as a
     * word, then one four-byte group per register of the chosen set: address high, address low,
     * value high, value low. For keyCount 21 that is 21 groups, 84 bytes, 102 in all, which equals
     * keyCount × 4 + 18. The whole block then passes through Crc16Codec.swapBytePairs, and
     * buildSignedFrame uses the result.
     */
    public byte[] buildEncryptedPacket(String deviceModel, int keyCount, SolarData data) {
        // For keyCount of -5 or less the length is negative and the allocation throws
        // NegativeArraySizeException; otherwise only indexes 0–17 are filled and copied into the
        // output.
        byte[] header = new byte[keyCount * 4 + 18];
        byte[] modelBytes = buildDeviceModelFrame(deviceModel);
        // keyCount goes into the head in the same index 1, index 0 order as register words, so the
        // set size is part of the block.
        int[] keyBytes = RegisterParser.toWordBytes(keyCount);
        for (int k = 0; k < 16; ++k) {
            header[k] = modelBytes[k];
        }
        header[16] = (byte) keyBytes[1];
        header[17] = (byte) keyBytes[0];
        // Defaults to the 21-register pair; the table and the value block must come from the same
        // set, since the loop below pairs keyMap[j] with payload[j].
        byte[] keyMap = buildType21ParamCountCommand();
        byte[] payload = buildFullStateFrame(data);
        // Only these four values replace the defaults set just above; 21, 0 and any unmatched
        // count keep the buildType21ParamCountCommand / buildFullStateFrame pair.
        if (keyCount == 22) {
            // Each branch replaces the table and the value block together, keeping them aligned:
            // both are 51 bytes for 22, 83 for 38 and 93 for 43.
            keyMap = buildType22ParamCountCommand();
            payload = buildExtendedStateFrame(data);
        } else if (keyCount == 38) {
            keyMap = buildType38ParamCountCommand();
            payload = buildLargeStateFrame(data);
        } else if (keyCount == 43) {
            keyMap = buildType43ParamCountCommand();
            payload = buildWideStateFrame(data);
        } else if (keyCount == 59) {
            keyMap = buildType59ParamCountCommand();
            payload = buildMaxStateFrame(data);
        }
        // 每个寄存器地址后紧跟其数值
        ArrayList<Byte> merged = new ArrayList<Byte>();
        // Starts at 7 to skip the seven-byte write header both arrays share and steps by two, one
        // register per pass. For the 21 set, j = 7, 9, …, 47 gives 21 passes, and j = 7 pairs the
        // word 0x90 0x00 with the two value bytes of 9000.
        for (int j = 7; j < payload.length; j += 2) {
            merged.add(keyMap[j]);
            merged.add(keyMap[j + 1]);
            merged.add(payload[j]);
            merged.add(payload[j + 1]);
        }
        // Inserting at index 0 while counting down from 17 leaves the head in its original order,
        // bytes 0 to 17, ahead of all the groups.
        for (int h = 17; h >= 0; --h) {
            merged.add(0, header[h]);
        }
        // Unboxes the list into the plain byte array the Crc16Codec helpers take.
        byte[] encryptedData = new byte[merged.size()];
        for (int idx = 0; idx < encryptedData.length; ++idx) {
            encryptedData[idx] = merged.get(idx);
        }
        LogUtil.logError("lmx", "lmx ++ " + Crc16Codec.toSpacedHex(encryptedData, encryptedData.length));
        // The "++" log line shows the block before Crc16Codec.swapBytePairs and the "==" line
        // shows it after; callers receive the array from after the call.
        byte[] swapped = Crc16Codec.swapBytePairs(encryptedData);
        LogUtil.logError("lmx", "lmx == " + Crc16Codec.toSpacedHex(swapped, swapped.length));
        return swapped;
    }

    /**
     * Code byte for buildReadCommand. It is 1 for 0x02/0x03/0x05/0x06, 4 for the listed
     * 0x30xx–0x33xx addresses, 3 for the listed 0x90xx addresses, and 0 otherwise. The 0x90xx list
     * is narrower than writeFunctionCode's: 0x9021, 0x9040, 0x904C, 0x905A–0x905C, 0x9066, and
     * everything from 0x9072 up return 0 here. 0x13 also returns 0 here.
     */
    public int commandTypeCode(int cmd) {
        int result = 0;
        switch (cmd) {
            case 0x02:  // 2
            case 0x03:  // 3
            case 0x05:  // 5
            case 0x06:  // 6
                // These four small addresses get code 1 here, while writeFunctionCode gives them
                // 5.
                result = 1;
                break;

            case 0x3000:  // 12288
            case 0x3001:  // 12289
            case 0x3002:  // 12290
            case 0x3103:  // 12547
            case 0x3104:  // 12548
            case 0x3105:  // 12549
            case 0x3106:  // 12550
            case 0x3107:  // 12551
            case 0x310C:  // 12556
            case 0x310D:  // 12557
            case 0x310E:  // 12558
            case 0x310F:  // 12559
            case 0x3110:  // 12560
            case 0x3111:  // 12561
            case 0x311A:  // 12570
            case 0x311B:  // 12571
            case 0x311D:  // 12573
            case 0x3200:  // 12800
            case 0x3201:  // 12801
            case 0x3300:  // 13056
            case 0x3301:  // 13057
            case 0x3302:  // 13058
            case 0x3303:  // 13059
            case 0x3304:  // 13060
            case 0x3305:  // 13061
            case 0x3306:  // 13062
            case 0x3307:  // 13063
            case 0x3308:  // 13064
            case 0x3309:  // 13065
            case 0x330A:  // 13066
            case 0x330B:  // 13067
            case 0x330C:  // 13068
            case 0x330D:  // 13069
            case 0x330E:  // 13070
            case 0x330F:  // 13071
            case 0x3311:  // 13073
            case 0x3312:  // 13074
            case 0x3313:  // 13075
                // Code 4 is also the byte the hand-built 0x30xx–0x33xx readers use, such as
                // buildReadExtraParamsCommand and buildReadLampVoltageCommand.
                result = 4;
                break;

            case 0x9000:  // 36864
            case 0x9001:  // 36865
            case 0x9002:  // 36866
            case 0x9003:  // 36867
            case 0x9004:  // 36868
            case 0x9005:  // 36869
            case 0x9006:  // 36870
            case 0x9007:  // 36871
            case 0x9008:  // 36872
            case 0x9009:  // 36873
            case 0x900A:  // 36874
            case 0x900B:  // 36875
            case 0x900C:  // 36876
            case 0x900D:  // 36877
            case 0x900E:  // 36878
            case 0x9013:  // 36883
            case 0x9014:  // 36884
            case 0x9015:  // 36885
            case 0x9016:  // 36886
            case 0x9017:  // 36887
            case 0x9018:  // 36888
            case 0x9019:  // 36889
            case 0x901A:  // 36890
            case 0x901B:  // 36891
            case 0x901C:  // 36892
            case 0x901D:  // 36893
            case 0x901E:  // 36894
            case 0x901F:  // 36895
            case 0x9020:  // 36896
            case 0x903D:  // 36925
            case 0x903E:  // 36926
            case 0x903F:  // 36927
            case 0x9042:  // 36930
            case 0x9043:  // 36931
            case 0x9044:  // 36932
            case 0x9045:  // 36933
            case 0x9046:  // 36934
            case 0x9047:  // 36935
            case 0x9048:  // 36936
            case 0x9049:  // 36937
            case 0x904A:  // 36938
            case 0x904B:  // 36939
            case 0x904D:  // 36941
            case 0x9063:  // 36963
            case 0x9065:  // 36965
            case 0x9067:  // 36967
            case 0x9068:  // 36968
            case 0x9069:  // 36969
            case 0x906A:  // 36970
            case 0x906B:  // 36971
            case 0x906C:  // 36972
            case 0x906D:  // 36973
            case 0x906E:  // 36974
            case 0x9070:  // 36976
                // This is the last branch, so it needs no break; a case added after it would need
                // one added here.
                result = 3;
        }
        return result;
    }

    /**
     * Code 4, address 0x3000, count 8: registers 0x3000–0x3007.
     */
    public byte[] buildReadExtraParamsCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 4;
        frame[2] = 48;
        frame[5] = 8;
        return frame;
    }

    /**
     * Writes two registers from cmd holding 906B and 906C from data as given, with no scaling;
     * buildReadSystemInfoCommand reads the same pair from 0x906B.
     */
    public byte[] buildSetupCommand(int cmd, SolarData data) {
        byte[] buf = new byte[11];
        buf[0] = 0x01;
        buf[1] = (byte) writeFunctionCode(cmd);
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        buf[2] = (byte) cmdBytes[1];
        buf[3] = (byte) cmdBytes[0];
        buf[4] = 0;
        buf[5] = 2;
        buf[6] = 4;
        int[] reg906B = RegisterParser.toWordBytes(data.getRegister906B());
        buf[7] = (byte) reg906B[1];
        buf[8] = (byte) reg906B[0];
        int[] reg906C = RegisterParser.toWordBytes(data.getRegister906C());
        buf[9] = (byte) reg906C[1];
        buf[10] = (byte) reg906C[0];
        return buf;
    }

    /**
     * Three truncated values, 903E, 903F and 9040, written from 0x903E, so 7.8 is sent as 7.
     */
    public byte[] buildWeatherWorkModeCommand(SolarData data) {
        return buildThreeScaledFrame(0x903E, data.getRegister903E(), data.getRegister903F(), data.getRegister9040());
    }

    /**
     * Code 4, address 0x300E, count 1.
     */
    public byte[] buildReadRealtimeChargeCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 4;
        frame[2] = 48;
        frame[3] = 14;
        frame[5] = 1;
        return frame;
    }

    /**
     * Three registers from cmd holding 907D, 907E and 907F, each ×100 through toScaledInt, so 0.5
     * is sent as 50; buildPowerExtendCommand handles 9080 and 9081 the same way.
     */
    public byte[] buildSolarExtendCommand(int cmd, SolarData data) {
        byte[] buf = new byte[13];
        buf[0] = 0x01;
        buf[1] = (byte) writeFunctionCode(cmd);
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        buf[2] = (byte) cmdBytes[1];
        buf[3] = (byte) cmdBytes[0];
        buf[4] = 0;
        buf[5] = 3;
        buf[6] = 6;
        int[] reg907D = RegisterParser.toWordBytes(toScaledInt(data.getRegister907D()));
        buf[7] = (byte) reg907D[1];
        buf[8] = (byte) reg907D[0];
        int[] reg907E = RegisterParser.toWordBytes(toScaledInt(data.getRegister907E()));
        buf[9] = (byte) reg907E[1];
        buf[10] = (byte) reg907E[0];
        int[] reg907F = RegisterParser.toWordBytes(toScaledInt(data.getRegister907F()));
        buf[11] = (byte) reg907F[1];
        buf[12] = (byte) reg907F[0];
        return buf;
    }

    /**
     * Writes 907A, 907B and 907C as three truncated values from 0x907A; unlike the 907D–9081
     * builders, no ×100 is applied.
     */
    public byte[] buildClockCommand(SolarData data) {
        return buildThreeScaledFrame(0x907A, data.getRegister907A(), data.getRegister907B(), data.getRegister907C());
    }

    /**
     * Code 4, address 0x3100, count 8; commandTypeCode does not list 0x3100, so buildReadCommand
     * could not produce this code byte for it.
     */
    public byte[] buildReadSolarPanelCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 4;
        frame[2] = 49;
        frame[5] = 8;
        return frame;
    }

    /**
     * Two registers from cmd, 9080 and 9081, scaled by 100 with half-to-even rounding: 0.125 →
     * 12.5 → 12 and 0.375 → 37.5 → 38.
     */
    public byte[] buildPowerExtendCommand(int cmd, SolarData data) {
        byte[] buf = new byte[11];
        buf[0] = 0x01;
        buf[1] = (byte) writeFunctionCode(cmd);
        int[] cmdBytes = RegisterParser.toWordBytes(cmd);
        buf[2] = (byte) cmdBytes[1];
        buf[3] = (byte) cmdBytes[0];
        buf[4] = 0;
        buf[5] = 2;
        buf[6] = 4;
        int[] reg9080 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9080()));
        buf[7] = (byte) reg9080[1];
        buf[8] = (byte) reg9080[0];
        int[] reg9081 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9081()));
        buf[9] = (byte) reg9081[1];
        buf[10] = (byte) reg9081[0];
        return buf;
    }

    /**
     * Writes six registers from 0x9042, 9042 to 9047 in order, each truncated by
     * buildFrameFromDoubles; buildChargeEndCurrentCommand writes the next six, and
     * buildReadRegisters9042Command reads all twelve.
     */
    public byte[] buildPowerCommand(SolarData data) {
        return buildFrameFromDoubles(0x9042, data.getRegister9042(), data.getRegister9043(), data.getRegister9044(), data.getRegister9045(), data.getRegister9046(), data.getRegister9047());
    }

    /**
     * Code 4, address 0x310C, count 6.
     */
    public byte[] buildReadPowerCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 4;
        frame[2] = 49;
        frame[3] = 12;
        frame[5] = 6;
        return frame;
    }

    /**
     * Registers 9048–904D as six truncated values from 0x9048.
     */
    public byte[] buildChargeEndCurrentCommand(SolarData data) {
        return buildFrameFromDoubles(0x9048, data.getRegister9048(), data.getRegister9049(), data.getRegister904A(), data.getRegister904B(), data.getRegister904C(), data.getRegister904D());
    }

    /**
     * Code 4, address 0x311A, count 2.
     */
    public byte[] buildReadBatteryRecoveryCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 4;
        frame[2] = 49;
        frame[3] = 26;
        frame[5] = 2;
        return frame;
    }

    /**
     * Fixed write of twelve registers from 0x9003: count 12 (0x0C), byte count 24 (0x18), then
     * 9003–900E each ×100 through toScaledInt. It leaves out 9000–9002, which buildFullStateFrame
     * and the wider state frames carry.
     */
    public byte[] buildStatusCommand(SolarData data) {
        byte[] buf = new byte[31];
        buf[0] = 0x01;
        buf[1] = 0x10;
        buf[2] = (byte) 0x90;
        buf[3] = 0x03;
        buf[5] = 0x0C;
        buf[6] = 0x18;
        // Uses the same ×100 conversion as buildFullStateFrame, so a register written here and the
        // same register inside a state block carry equal words.
        int[] reg9003 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9003()));
        buf[7] = (byte) reg9003[1];
        buf[8] = (byte) reg9003[0];
        int[] reg9004 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9004()));
        buf[9] = (byte) reg9004[1];
        buf[10] = (byte) reg9004[0];
        int[] reg9005 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9005()));
        buf[11] = (byte) reg9005[1];
        buf[12] = (byte) reg9005[0];
        int[] reg9006 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9006()));
        buf[13] = (byte) reg9006[1];
        buf[14] = (byte) reg9006[0];
        int[] reg9007 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9007()));
        buf[15] = (byte) reg9007[1];
        buf[16] = (byte) reg9007[0];
        int[] reg9008 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9008()));
        buf[17] = (byte) reg9008[1];
        buf[18] = (byte) reg9008[0];
        int[] reg9009 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9009()));
        buf[19] = (byte) reg9009[1];
        buf[20] = (byte) reg9009[0];
        int[] reg900A = RegisterParser.toWordBytes(toScaledInt(data.getRegister900A()));
        buf[21] = (byte) reg900A[1];
        buf[22] = (byte) reg900A[0];
        int[] reg900B = RegisterParser.toWordBytes(toScaledInt(data.getRegister900B()));
        buf[23] = (byte) reg900B[1];
        buf[24] = (byte) reg900B[0];
        int[] reg900C = RegisterParser.toWordBytes(toScaledInt(data.getRegister900C()));
        buf[25] = (byte) reg900C[1];
        buf[26] = (byte) reg900C[0];
        int[] reg900D = RegisterParser.toWordBytes(toScaledInt(data.getRegister900D()));
        buf[27] = (byte) reg900D[1];
        buf[28] = (byte) reg900D[0];
        int[] reg900E = RegisterParser.toWordBytes(toScaledInt(data.getRegister900E()));
        buf[29] = (byte) reg900E[1];
        buf[30] = (byte) reg900E[0];
        return buf;
    }

    /**
     * Code 4, address 0x311D, count 1.
     */
    public byte[] buildReadRegister311DCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 4;
        frame[2] = 49;
        frame[3] = 29;
        frame[5] = 1;
        return frame;
    }

    /**
     * Writes eight registers at 0x9202 (count 8, byte count 16) holding the device name's bytes,
     * zero-padded to 16 and passed through Crc16Codec.swapBytePairs; buildReadVersionCommand reads
     * the same eight registers. A name longer than 16 bytes throws in the first copy loop.
     */
    public byte[] buildDeviceTypeCommand(SolarData data) {
        byte[] buf = new byte[16];
        byte[] nameBytes = data.getDeviceName().getBytes();
        for (int i = 0; i < nameBytes.length; ++i) {
            buf[i] = nameBytes[i];
        }
        byte[] swapped = Crc16Codec.swapBytePairs(buf);
        byte[] frame = new byte[23];
        frame[0] = 1;
        frame[1] = 16;
        frame[2] = -110;
        frame[3] = 2;
        frame[5] = 8;
        frame[6] = 16;
        frame[7] = 83;
        frame[8] = 76;
        // Fills the frame from byte 7 for as many bytes as swapped holds; 16 bytes fill bytes 7–22
        // exactly, and anything longer would run past the 23-byte frame.
        for (int i = 0; i < swapped.length; ++i) {
            frame[i + 7] = swapped[i];
        }
        return frame;
    }

    /**
     * Code 4, address 0x3200, count 3.
     */
    public byte[] buildReadRegisters3200Command() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 4;
        frame[2] = 50;
        frame[5] = 3;
        return frame;
    }

    /**
     * Header: code 16, address 0x9300, count 21, byte count 42. A value of 13.5 in 9002 becomes
     * 1350 through toScaledInt before it is split into bytes 11–12.
     */
    public byte[] buildFullStateFrame(SolarData data) {
        // State block for the 21-register set. It is paired by position with buildType21ParamCountCommand, so
        // its order must stay 9000–900E, 9067, 906B–906E, 9070. 9000, 9001 and the 906x/9070
        // values are sent as given, while 9002–900E are multiplied by 100 through toScaledInt. The
        // frame is 49 bytes, 7 + 21 × 2.
        byte[] buf = new byte[49];
        buf[0] = 0x01;
        buf[1] = 16;
        buf[2] = -109;
        buf[3] = 0;
        buf[4] = 0;
        buf[5] = 21;
        buf[6] = 42;
        int[] reg9000 = RegisterParser.toWordBytes(data.getRegister9000());
        buf[7] = (byte) reg9000[1];
        buf[8] = (byte) reg9000[0];
        int[] reg9001 = RegisterParser.toWordBytes(data.getRegister9001());
        buf[9] = (byte) reg9001[1];
        buf[10] = (byte) reg9001[0];
        int[] reg9002 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9002()));
        buf[11] = (byte) reg9002[1];
        buf[12] = (byte) reg9002[0];
        int[] reg9003 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9003()));
        buf[13] = (byte) reg9003[1];
        buf[14] = (byte) reg9003[0];
        int[] reg9004 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9004()));
        buf[15] = (byte) reg9004[1];
        buf[16] = (byte) reg9004[0];
        int[] reg9005 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9005()));
        buf[17] = (byte) reg9005[1];
        buf[18] = (byte) reg9005[0];
        int[] reg9006 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9006()));
        buf[19] = (byte) reg9006[1];
        buf[20] = (byte) reg9006[0];
        int[] reg9007 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9007()));
        buf[21] = (byte) reg9007[1];
        buf[22] = (byte) reg9007[0];
        int[] reg9008 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9008()));
        buf[23] = (byte) reg9008[1];
        buf[24] = (byte) reg9008[0];
        int[] reg9009 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9009()));
        buf[25] = (byte) reg9009[1];
        buf[26] = (byte) reg9009[0];
        int[] reg900A = RegisterParser.toWordBytes(toScaledInt(data.getRegister900A()));
        buf[27] = (byte) reg900A[1];
        buf[28] = (byte) reg900A[0];
        int[] reg900B = RegisterParser.toWordBytes(toScaledInt(data.getRegister900B()));
        buf[29] = (byte) reg900B[1];
        buf[30] = (byte) reg900B[0];
        int[] reg900C = RegisterParser.toWordBytes(toScaledInt(data.getRegister900C()));
        buf[31] = (byte) reg900C[1];
        buf[32] = (byte) reg900C[0];
        int[] reg900D = RegisterParser.toWordBytes(toScaledInt(data.getRegister900D()));
        buf[33] = (byte) reg900D[1];
        buf[34] = (byte) reg900D[0];
        int[] reg900E = RegisterParser.toWordBytes(toScaledInt(data.getRegister900E()));
        buf[35] = (byte) reg900E[1];
        buf[36] = (byte) reg900E[0];
        int[] reg9067 = RegisterParser.toWordBytes(data.getRegister9067());
        buf[37] = (byte) reg9067[1];
        buf[38] = (byte) reg9067[0];
        int[] reg906B = RegisterParser.toWordBytes(data.getRegister906B());
        buf[39] = (byte) reg906B[1];
        buf[40] = (byte) reg906B[0];
        int[] reg906C = RegisterParser.toWordBytes(data.getRegister906C());
        buf[41] = (byte) reg906C[1];
        buf[42] = (byte) reg906C[0];
        int[] reg906D = RegisterParser.toWordBytes(data.getRegister906D());
        buf[43] = (byte) reg906D[1];
        buf[44] = (byte) reg906D[0];
        int[] reg906E = RegisterParser.toWordBytes(data.getRegister906E());
        buf[45] = (byte) reg906E[1];
        buf[46] = (byte) reg906E[0];
        int[] reg9070 = RegisterParser.toWordBytes(data.getRegister9070());
        buf[47] = (byte) reg9070[1];
        buf[48] = (byte) reg9070[0];
        return buf;
    }

    /**
     * Code 4, address 0x3300, count 12: registers 0x3300–0x330B.
     */
    public byte[] buildReadLampVoltageCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 4;
        frame[2] = 51;
        frame[5] = 12;
        return frame;
    }

    /**
     * Header: address 0x9300, count 22, byte count 44, the same start address as every state
     * frame. For example, 903E holding 2.9 is sent as 2, while 901E holding 2.9 becomes 290.
     */
    public byte[] buildExtendedStateFrame(SolarData data) {
        // State block for the 22-register set, paired with buildType22ParamCountCommand in the order
        // 901E–9021, 903D–903F, 9042–904D, 9065, 9069, 906A. 901E and 9020 are ×100 in float, as
        // in buildSolarConfigCommand. 901F, 9021, 903E, 903F and 9042–904D are truncated to int without
        // scaling. The frame is 51 bytes, 7 + 22 × 2.
        byte[] buf = new byte[51];
        buf[0] = 0x01;
        buf[1] = 16;
        buf[2] = -109;
        buf[3] = 0;
        buf[4] = 0;
        buf[5] = 22;
        buf[6] = 44;
        double reg901E = data.getRegister901E();
        int reg901F = (int) data.getRegister901F();
        double reg9020 = data.getRegister9020();
        int reg9021 = (int) data.getRegister9021();
        int scaled901E = Math.round((float) reg901E * 100.0F);
        buf[7] = (byte)(scaled901E >> 8 & 0xFF);
        buf[8] = (byte)((byte) scaled901E & 0xFF);
        buf[9] = (byte)(reg901F >> 8 & 0xFF);
        buf[10] = (byte)((byte) reg901F & 0xFF);
        int scaled9020 = Math.round((float) reg9020 * 100.0F);
        buf[11] = (byte)(scaled9020 >> 8 & 0xFF);
        buf[12] = (byte)((byte) scaled9020 & 0xFF);
        buf[13] = (byte)(reg9021 >> 8 & 0xFF);
        buf[14] = (byte)((byte) reg9021 & 0xFF);
        int[] reg903D = RegisterParser.toWordBytes(data.getRegister903D());
        buf[15] = (byte) reg903D[1];
        buf[16] = (byte) reg903D[0];
        int reg903E = (int) data.getRegister903E();
        buf[17] = (byte)(reg903E >> 8 & 0xFF);
        buf[18] = (byte)((byte) reg903E & 0xFF);
        int reg903F = (int) data.getRegister903F();
        buf[19] = (byte)(reg903F >> 8 & 0xFF);
        buf[20] = (byte)((byte) reg903F & 0xFF);
        int reg9042 = (int) data.getRegister9042();
        buf[21] = (byte)(reg9042 >> 8 & 0xFF);
        buf[22] = (byte)((byte) reg9042 & 0xFF);
        int reg9043 = (int) data.getRegister9043();
        buf[23] = (byte)(reg9043 >> 8 & 0xFF);
        buf[24] = (byte)((byte) reg9043 & 0xFF);
        int reg9044 = (int) data.getRegister9044();
        buf[25] = (byte)(reg9044 >> 8 & 0xFF);
        buf[26] = (byte)((byte) reg9044 & 0xFF);
        int reg9045 = (int) data.getRegister9045();
        buf[27] = (byte)(reg9045 >> 8 & 0xFF);
        buf[28] = (byte)((byte) reg9045 & 0xFF);
        int reg9046 = (int) data.getRegister9046();
        buf[29] = (byte)(reg9046 >> 8 & 0xFF);
        buf[30] = (byte)((byte) reg9046 & 0xFF);
        int reg9047 = (int) data.getRegister9047();
        buf[31] = (byte)(reg9047 >> 8 & 0xFF);
        buf[32] = (byte)((byte) reg9047 & 0xFF);
        int reg9048 = (int) data.getRegister9048();
        buf[33] = (byte)(reg9048 >> 8 & 0xFF);
        buf[34] = (byte)((byte) reg9048 & 0xFF);
        int reg9049 = (int) data.getRegister9049();
        buf[35] = (byte)(reg9049 >> 8 & 0xFF);
        buf[36] = (byte)((byte) reg9049 & 0xFF);
        int reg904A = (int) data.getRegister904A();
        buf[37] = (byte)(reg904A >> 8 & 0xFF);
        buf[38] = (byte)((byte) reg904A & 0xFF);
        int reg904B = (int) data.getRegister904B();
        buf[39] = (byte)(reg904B >> 8 & 0xFF);
        buf[40] = (byte)((byte) reg904B & 0xFF);
        int reg904C = (int) data.getRegister904C();
        buf[41] = (byte)(reg904C >> 8 & 0xFF);
        buf[42] = (byte)((byte) reg904C & 0xFF);
        int reg904D = (int) data.getRegister904D();
        buf[43] = (byte)(reg904D >> 8 & 0xFF);
        buf[44] = (byte)((byte) reg904D & 0xFF);
        int[] reg9065 = RegisterParser.toWordBytes(data.getRegister9065());
        buf[45] = (byte) reg9065[1];
        buf[46] = (byte) reg9065[0];
        int[] reg9069 = RegisterParser.toWordBytes(data.getRegister9069());
        buf[47] = (byte) reg9069[1];
        buf[48] = (byte) reg9069[0];
        int[] reg906A = RegisterParser.toWordBytes(data.getRegister906A());
        buf[49] = (byte) reg906A[1];
        buf[50] = (byte) reg906A[0];
        return buf;
    }

    /**
     * Code 4, address 0x330C, count 8: registers 0x330C–0x3313.
     */
    public byte[] buildReadLampPowerCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 4;
        frame[2] = 51;
        frame[3] = 12;
        frame[5] = 8;
        return frame;
    }

    /**
     * Header: address 0x9300, count 38, byte count 76. 9079 is truncated before toWordBytes, so
     * 9.99 goes out as 9, while 9078 holding 9.99 goes out as 999.
     */
    public byte[] buildLargeStateFrame(SolarData data) {
        // State block for the 38-register set, paired with buildType38ParamCountCommand; the order must
        // match that map. 905A–905C, 9073, 9078 and 907D–9081 are ×100 through toScaledInt.
        // 9079, 907A–907C and 903E–9040 are only truncated. The frame is 83 bytes, 7 + 38 × 2.
        byte[] buf = new byte[83];
        buf[0] = 0x01;
        buf[1] = 16;
        buf[2] = -109;
        buf[3] = 0;
        buf[4] = 0;
        buf[5] = 38;
        buf[6] = 76;
        double reg901E = data.getRegister901E();
        int reg901F = (int) data.getRegister901F();
        double reg9020 = data.getRegister9020();
        int reg9021 = (int) data.getRegister9021();
        int scaled901E = Math.round((float) reg901E * 100.0F);
        buf[7] = (byte)(scaled901E >> 8 & 0xFF);
        buf[8] = (byte)((byte) scaled901E & 0xFF);
        buf[9] = (byte)(reg901F >> 8 & 0xFF);
        buf[10] = (byte)((byte) reg901F & 0xFF);
        int scaled9020 = Math.round((float) reg9020 * 100.0F);
        buf[11] = (byte)(scaled9020 >> 8 & 0xFF);
        buf[12] = (byte)((byte) scaled9020 & 0xFF);
        buf[13] = (byte)(reg9021 >> 8 & 0xFF);
        buf[14] = (byte)((byte) reg9021 & 0xFF);
        int[] reg903D = RegisterParser.toWordBytes(data.getRegister903D());
        buf[15] = (byte) reg903D[1];
        buf[16] = (byte) reg903D[0];
        int reg903E = (int) data.getRegister903E();
        buf[17] = (byte)(reg903E >> 8 & 0xFF);
        buf[18] = (byte)((byte) reg903E & 0xFF);
        int reg903F = (int) data.getRegister903F();
        buf[19] = (byte)(reg903F >> 8 & 0xFF);
        buf[20] = (byte)((byte) reg903F & 0xFF);
        int reg9040 = (int) data.getRegister9040();
        buf[21] = (byte)(reg9040 >> 8 & 0xFF);
        buf[22] = (byte)((byte) reg9040 & 0xFF);
        int reg9042 = (int) data.getRegister9042();
        buf[23] = (byte)(reg9042 >> 8 & 0xFF);
        buf[24] = (byte)((byte) reg9042 & 0xFF);
        int reg9043 = (int) data.getRegister9043();
        buf[25] = (byte)(reg9043 >> 8 & 0xFF);
        buf[26] = (byte)((byte) reg9043 & 0xFF);
        int reg9044 = (int) data.getRegister9044();
        buf[27] = (byte)(reg9044 >> 8 & 0xFF);
        buf[28] = (byte)((byte) reg9044 & 0xFF);
        int reg9045 = (int) data.getRegister9045();
        buf[29] = (byte)(reg9045 >> 8 & 0xFF);
        buf[30] = (byte)((byte) reg9045 & 0xFF);
        int reg9046 = (int) data.getRegister9046();
        buf[31] = (byte)(reg9046 >> 8 & 0xFF);
        buf[32] = (byte)((byte) reg9046 & 0xFF);
        int reg9047 = (int) data.getRegister9047();
        buf[33] = (byte)(reg9047 >> 8 & 0xFF);
        buf[34] = (byte)((byte) reg9047 & 0xFF);
        int reg9048 = (int) data.getRegister9048();
        buf[35] = (byte)(reg9048 >> 8 & 0xFF);
        buf[36] = (byte)((byte) reg9048 & 0xFF);
        int reg9049 = (int) data.getRegister9049();
        buf[37] = (byte)(reg9049 >> 8 & 0xFF);
        buf[38] = (byte)((byte) reg9049 & 0xFF);
        int reg904A = (int) data.getRegister904A();
        buf[39] = (byte)(reg904A >> 8 & 0xFF);
        buf[40] = (byte)((byte) reg904A & 0xFF);
        int reg904B = (int) data.getRegister904B();
        buf[41] = (byte)(reg904B >> 8 & 0xFF);
        buf[42] = (byte)((byte) reg904B & 0xFF);
        int reg904C = (int) data.getRegister904C();
        buf[43] = (byte)(reg904C >> 8 & 0xFF);
        buf[44] = (byte)((byte) reg904C & 0xFF);
        int reg904D = (int) data.getRegister904D();
        buf[45] = (byte)(reg904D >> 8 & 0xFF);
        buf[46] = (byte)((byte) reg904D & 0xFF);
        int[] reg905A = RegisterParser.toWordBytes(toScaledInt(data.getRegister905A()));
        buf[47] = (byte) reg905A[1];
        buf[48] = (byte) reg905A[0];
        int[] reg905B = RegisterParser.toWordBytes(toScaledInt(data.getRegister905B()));
        buf[49] = (byte) reg905B[1];
        buf[50] = (byte) reg905B[0];
        int[] reg905C = RegisterParser.toWordBytes(toScaledInt(data.getRegister905C()));
        buf[51] = (byte) reg905C[1];
        buf[52] = (byte) reg905C[0];
        int[] reg9065 = RegisterParser.toWordBytes(data.getRegister9065());
        buf[53] = (byte) reg9065[1];
        buf[54] = (byte) reg9065[0];
        int[] reg9069 = RegisterParser.toWordBytes(data.getRegister9069());
        buf[55] = (byte) reg9069[1];
        buf[56] = (byte) reg9069[0];
        int[] reg906A = RegisterParser.toWordBytes(data.getRegister906A());
        buf[57] = (byte) reg906A[1];
        buf[58] = (byte) reg906A[0];
        int[] reg9072 = RegisterParser.toWordBytes(data.getRegister9072());
        buf[59] = (byte) reg9072[1];
        buf[60] = (byte) reg9072[0];
        int[] reg9073 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9073()));
        buf[61] = (byte) reg9073[1];
        buf[62] = (byte) reg9073[0];
        int[] reg9078 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9078()));
        buf[63] = (byte) reg9078[1];
        buf[64] = (byte) reg9078[0];
        int[] reg9079 = RegisterParser.toWordBytes((int) data.getRegister9079());
        buf[65] = (byte) reg9079[1];
        buf[66] = (byte) reg9079[0];
        int reg907A = (int) data.getRegister907A();
        buf[67] = (byte)(reg907A >> 8 & 0xFF);
        buf[68] = (byte)((byte) reg907A & 0xFF);
        int reg907B = (int) data.getRegister907B();
        buf[69] = (byte)(reg907B >> 8 & 0xFF);
        buf[70] = (byte)((byte) reg907B & 0xFF);
        int reg907C = (int) data.getRegister907C();
        buf[71] = (byte)(reg907C >> 8 & 0xFF);
        buf[72] = (byte)((byte) reg907C & 0xFF);
        int[] reg907D = RegisterParser.toWordBytes(toScaledInt(data.getRegister907D()));
        buf[73] = (byte) reg907D[1];
        buf[74] = (byte) reg907D[0];
        int[] reg907E = RegisterParser.toWordBytes(toScaledInt(data.getRegister907E()));
        buf[75] = (byte) reg907E[1];
        buf[76] = (byte) reg907E[0];
        int[] reg907F = RegisterParser.toWordBytes(toScaledInt(data.getRegister907F()));
        buf[77] = (byte) reg907F[1];
        buf[78] = (byte) reg907F[0];
        int[] reg9080 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9080()));
        buf[79] = (byte) reg9080[1];
        buf[80] = (byte) reg9080[0];
        int[] reg9081 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9081()));
        buf[81] = (byte) reg9081[1];
        buf[82] = (byte) reg9081[0];
        return buf;
    }

    /**
     * Six-byte layout as in buildReadCommand: 0x01, a code byte, a two-byte address and a two-byte
     * count. -112 is 0x90, so this frame names 0x9000 with count 15, the span 9000–900E.
     */
    public byte[] buildReadTestParamsCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[5] = 15;
        return frame;
    }

    /**
     * Header: address 0x9300, count 43, byte count 86 (0x56), the same count and byte count as
     * buildType43ParamCountCommand's header. This block carries no 9040, 905A–905C, 9072, 9073 or
     * 9078–9081 values.
     */
    public byte[] buildWideStateFrame(SolarData data) {
        // State block for the 43-register set, paired with buildType43ParamCountCommand. It is the 21-register
        // block's 9000–900E followed by the 22-register block's fields, then 9065, 9067, 9069–906E
        // and 9070. The frame is 93 bytes, 7 + 43 × 2.
        byte[] buf = new byte[93];
        buf[0] = 0x01;
        buf[1] = 16;
        buf[2] = -109;
        buf[3] = 0;
        buf[4] = 0;
        buf[5] = 43;
        buf[6] = 86;
        int[] reg9000 = RegisterParser.toWordBytes(data.getRegister9000());
        buf[7] = (byte) reg9000[1];
        buf[8] = (byte) reg9000[0];
        int[] reg9001 = RegisterParser.toWordBytes(data.getRegister9001());
        buf[9] = (byte) reg9001[1];
        buf[10] = (byte) reg9001[0];
        int[] reg9002 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9002()));
        buf[11] = (byte) reg9002[1];
        buf[12] = (byte) reg9002[0];
        int[] reg9003 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9003()));
        buf[13] = (byte) reg9003[1];
        buf[14] = (byte) reg9003[0];
        int[] reg9004 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9004()));
        buf[15] = (byte) reg9004[1];
        buf[16] = (byte) reg9004[0];
        int[] reg9005 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9005()));
        buf[17] = (byte) reg9005[1];
        buf[18] = (byte) reg9005[0];
        int[] reg9006 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9006()));
        buf[19] = (byte) reg9006[1];
        buf[20] = (byte) reg9006[0];
        int[] reg9007 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9007()));
        buf[21] = (byte) reg9007[1];
        buf[22] = (byte) reg9007[0];
        int[] reg9008 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9008()));
        buf[23] = (byte) reg9008[1];
        buf[24] = (byte) reg9008[0];
        int[] reg9009 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9009()));
        buf[25] = (byte) reg9009[1];
        buf[26] = (byte) reg9009[0];
        int[] reg900A = RegisterParser.toWordBytes(toScaledInt(data.getRegister900A()));
        buf[27] = (byte) reg900A[1];
        buf[28] = (byte) reg900A[0];
        int[] reg900B = RegisterParser.toWordBytes(toScaledInt(data.getRegister900B()));
        buf[29] = (byte) reg900B[1];
        buf[30] = (byte) reg900B[0];
        int[] reg900C = RegisterParser.toWordBytes(toScaledInt(data.getRegister900C()));
        buf[31] = (byte) reg900C[1];
        buf[32] = (byte) reg900C[0];
        int[] reg900D = RegisterParser.toWordBytes(toScaledInt(data.getRegister900D()));
        buf[33] = (byte) reg900D[1];
        buf[34] = (byte) reg900D[0];
        int[] reg900E = RegisterParser.toWordBytes(toScaledInt(data.getRegister900E()));
        buf[35] = (byte) reg900E[1];
        buf[36] = (byte) reg900E[0];
        double reg901E = data.getRegister901E();
        int reg901F = (int) data.getRegister901F();
        double reg9020 = data.getRegister9020();
        int reg9021 = (int) data.getRegister9021();
        int scaled901E = Math.round((float) reg901E * 100.0F);
        buf[37] = (byte)(scaled901E >> 8 & 0xFF);
        buf[38] = (byte)((byte) scaled901E & 0xFF);
        buf[39] = (byte)(reg901F >> 8 & 0xFF);
        buf[40] = (byte)((byte) reg901F & 0xFF);
        int scaled9020 = Math.round((float) reg9020 * 100.0F);
        buf[41] = (byte)(scaled9020 >> 8 & 0xFF);
        buf[42] = (byte)((byte) scaled9020 & 0xFF);
        buf[43] = (byte)(reg9021 >> 8 & 0xFF);
        buf[44] = (byte)((byte) reg9021 & 0xFF);
        int[] reg903D = RegisterParser.toWordBytes(data.getRegister903D());
        buf[45] = (byte) reg903D[1];
        buf[46] = (byte) reg903D[0];
        int reg903E = (int) data.getRegister903E();
        buf[47] = (byte)(reg903E >> 8 & 0xFF);
        buf[48] = (byte)((byte) reg903E & 0xFF);
        int reg903F = (int) data.getRegister903F();
        buf[49] = (byte)(reg903F >> 8 & 0xFF);
        buf[50] = (byte)((byte) reg903F & 0xFF);
        int reg9042 = (int) data.getRegister9042();
        buf[51] = (byte)(reg9042 >> 8 & 0xFF);
        buf[52] = (byte)((byte) reg9042 & 0xFF);
        int reg9043 = (int) data.getRegister9043();
        buf[53] = (byte)(reg9043 >> 8 & 0xFF);
        buf[54] = (byte)((byte) reg9043 & 0xFF);
        int reg9044 = (int) data.getRegister9044();
        buf[55] = (byte)(reg9044 >> 8 & 0xFF);
        buf[56] = (byte)((byte) reg9044 & 0xFF);
        int reg9045 = (int) data.getRegister9045();
        buf[57] = (byte)(reg9045 >> 8 & 0xFF);
        buf[58] = (byte)((byte) reg9045 & 0xFF);
        int reg9046 = (int) data.getRegister9046();
        buf[59] = (byte)(reg9046 >> 8 & 0xFF);
        buf[60] = (byte)((byte) reg9046 & 0xFF);
        int reg9047 = (int) data.getRegister9047();
        buf[61] = (byte)(reg9047 >> 8 & 0xFF);
        buf[62] = (byte)((byte) reg9047 & 0xFF);
        int reg9048 = (int) data.getRegister9048();
        buf[63] = (byte)(reg9048 >> 8 & 0xFF);
        buf[64] = (byte)((byte) reg9048 & 0xFF);
        int reg9049 = (int) data.getRegister9049();
        buf[65] = (byte)(reg9049 >> 8 & 0xFF);
        buf[66] = (byte)((byte) reg9049 & 0xFF);
        int reg904A = (int) data.getRegister904A();
        buf[67] = (byte)(reg904A >> 8 & 0xFF);
        buf[68] = (byte)((byte) reg904A & 0xFF);
        int reg904B = (int) data.getRegister904B();
        buf[69] = (byte)(reg904B >> 8 & 0xFF);
        buf[70] = (byte)((byte) reg904B & 0xFF);
        int reg904C = (int) data.getRegister904C();
        buf[71] = (byte)(reg904C >> 8 & 0xFF);
        buf[72] = (byte)((byte) reg904C & 0xFF);
        int reg904D = (int) data.getRegister904D();
        buf[73] = (byte)(reg904D >> 8 & 0xFF);
        buf[74] = (byte)((byte) reg904D & 0xFF);
        int[] reg9065 = RegisterParser.toWordBytes(data.getRegister9065());
        buf[75] = (byte) reg9065[1];
        buf[76] = (byte) reg9065[0];
        int[] reg9067 = RegisterParser.toWordBytes(data.getRegister9067());
        buf[77] = (byte) reg9067[1];
        buf[78] = (byte) reg9067[0];
        int[] reg9069 = RegisterParser.toWordBytes(data.getRegister9069());
        buf[79] = (byte) reg9069[1];
        buf[80] = (byte) reg9069[0];
        int[] reg906A = RegisterParser.toWordBytes(data.getRegister906A());
        buf[81] = (byte) reg906A[1];
        buf[82] = (byte) reg906A[0];
        int[] reg906B = RegisterParser.toWordBytes(data.getRegister906B());
        buf[83] = (byte) reg906B[1];
        buf[84] = (byte) reg906B[0];
        int[] reg906C = RegisterParser.toWordBytes(data.getRegister906C());
        buf[85] = (byte) reg906C[1];
        buf[86] = (byte) reg906C[0];
        int[] reg906D = RegisterParser.toWordBytes(data.getRegister906D());
        buf[87] = (byte) reg906D[1];
        buf[88] = (byte) reg906D[0];
        int[] reg906E = RegisterParser.toWordBytes(data.getRegister906E());
        buf[89] = (byte) reg906E[1];
        buf[90] = (byte) reg906E[0];
        int[] reg9070 = RegisterParser.toWordBytes(data.getRegister9070());
        buf[91] = (byte) reg9070[1];
        buf[92] = (byte) reg9070[0];
        return buf;
    }

    /**
     * Code 3, address 0x9013, count 3: registers 0x9013–0x9015.
     */
    public byte[] buildReadControllerTimeCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 19;
        frame[5] = 3;
        return frame;
    }

    /**
     * Header: address 0x9300, count 59, byte count 118. It is the 43-register block with 9040
     * inserted after 903F and with 905A–905C, 9072, 9073 and 9078–9081 added in address order, so
     * each register is scaled exactly as in the smaller blocks that also carry it.
     */
    public byte[] buildMaxStateFrame(SolarData data) {
        // State block for the 59-register set, paired with buildType59ParamCountCommand. The frame is 125 bytes,
        // 7 + 59 × 2, and buildType59ParamCountCommand is two bytes longer; the pairing loop stops at this
        // frame's length.
        byte[] buf = new byte[125];
        buf[0] = 0x01;
        buf[1] = 16;
        buf[2] = -109;
        buf[3] = 0;
        buf[4] = 0;
        buf[5] = 59;
        buf[6] = 118;
        int[] reg9000 = RegisterParser.toWordBytes(data.getRegister9000());
        buf[7] = (byte) reg9000[1];
        buf[8] = (byte) reg9000[0];
        int[] reg9001 = RegisterParser.toWordBytes(data.getRegister9001());
        buf[9] = (byte) reg9001[1];
        buf[10] = (byte) reg9001[0];
        int[] reg9002 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9002()));
        buf[11] = (byte) reg9002[1];
        buf[12] = (byte) reg9002[0];
        int[] reg9003 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9003()));
        buf[13] = (byte) reg9003[1];
        buf[14] = (byte) reg9003[0];
        int[] reg9004 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9004()));
        buf[15] = (byte) reg9004[1];
        buf[16] = (byte) reg9004[0];
        int[] reg9005 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9005()));
        buf[17] = (byte) reg9005[1];
        buf[18] = (byte) reg9005[0];
        int[] reg9006 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9006()));
        buf[19] = (byte) reg9006[1];
        buf[20] = (byte) reg9006[0];
        int[] reg9007 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9007()));
        buf[21] = (byte) reg9007[1];
        buf[22] = (byte) reg9007[0];
        int[] reg9008 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9008()));
        buf[23] = (byte) reg9008[1];
        buf[24] = (byte) reg9008[0];
        int[] reg9009 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9009()));
        buf[25] = (byte) reg9009[1];
        buf[26] = (byte) reg9009[0];
        int[] reg900A = RegisterParser.toWordBytes(toScaledInt(data.getRegister900A()));
        buf[27] = (byte) reg900A[1];
        buf[28] = (byte) reg900A[0];
        int[] reg900B = RegisterParser.toWordBytes(toScaledInt(data.getRegister900B()));
        buf[29] = (byte) reg900B[1];
        buf[30] = (byte) reg900B[0];
        int[] reg900C = RegisterParser.toWordBytes(toScaledInt(data.getRegister900C()));
        buf[31] = (byte) reg900C[1];
        buf[32] = (byte) reg900C[0];
        int[] reg900D = RegisterParser.toWordBytes(toScaledInt(data.getRegister900D()));
        buf[33] = (byte) reg900D[1];
        buf[34] = (byte) reg900D[0];
        int[] reg900E = RegisterParser.toWordBytes(toScaledInt(data.getRegister900E()));
        buf[35] = (byte) reg900E[1];
        buf[36] = (byte) reg900E[0];
        double reg901E = data.getRegister901E();
        int reg901F = (int) data.getRegister901F();
        double reg9020 = data.getRegister9020();
        int reg9021 = (int) data.getRegister9021();
        int scaled901E = Math.round((float) reg901E * 100.0F);
        buf[37] = (byte)(scaled901E >> 8 & 0xFF);
        buf[38] = (byte)((byte) scaled901E & 0xFF);
        buf[39] = (byte)(reg901F >> 8 & 0xFF);
        buf[40] = (byte)((byte) reg901F & 0xFF);
        int scaled9020 = Math.round((float) reg9020 * 100.0F);
        buf[41] = (byte)(scaled9020 >> 8 & 0xFF);
        buf[42] = (byte)((byte) scaled9020 & 0xFF);
        buf[43] = (byte)(reg9021 >> 8 & 0xFF);
        buf[44] = (byte)((byte) reg9021 & 0xFF);
        int[] reg903D = RegisterParser.toWordBytes(data.getRegister903D());
        buf[45] = (byte) reg903D[1];
        buf[46] = (byte) reg903D[0];
        int reg903E = (int) data.getRegister903E();
        buf[47] = (byte)(reg903E >> 8 & 0xFF);
        buf[48] = (byte)((byte) reg903E & 0xFF);
        int reg903F = (int) data.getRegister903F();
        buf[49] = (byte)(reg903F >> 8 & 0xFF);
        buf[50] = (byte)((byte) reg903F & 0xFF);
        int reg9040 = (int) data.getRegister9040();
        buf[51] = (byte)(reg9040 >> 8 & 0xFF);
        buf[52] = (byte)((byte) reg9040 & 0xFF);
        int reg9042 = (int) data.getRegister9042();
        buf[53] = (byte)(reg9042 >> 8 & 0xFF);
        buf[54] = (byte)((byte) reg9042 & 0xFF);
        int reg9043 = (int) data.getRegister9043();
        buf[55] = (byte)(reg9043 >> 8 & 0xFF);
        buf[56] = (byte)((byte) reg9043 & 0xFF);
        int reg9044 = (int) data.getRegister9044();
        buf[57] = (byte)(reg9044 >> 8 & 0xFF);
        buf[58] = (byte)((byte) reg9044 & 0xFF);
        int reg9045 = (int) data.getRegister9045();
        buf[59] = (byte)(reg9045 >> 8 & 0xFF);
        buf[60] = (byte)((byte) reg9045 & 0xFF);
        int reg9046 = (int) data.getRegister9046();
        buf[61] = (byte)(reg9046 >> 8 & 0xFF);
        buf[62] = (byte)((byte) reg9046 & 0xFF);
        int reg9047 = (int) data.getRegister9047();
        buf[63] = (byte)(reg9047 >> 8 & 0xFF);
        buf[64] = (byte)((byte) reg9047 & 0xFF);
        int reg9048 = (int) data.getRegister9048();
        buf[65] = (byte)(reg9048 >> 8 & 0xFF);
        buf[66] = (byte)((byte) reg9048 & 0xFF);
        int reg9049 = (int) data.getRegister9049();
        buf[67] = (byte)(reg9049 >> 8 & 0xFF);
        buf[68] = (byte)((byte) reg9049 & 0xFF);
        int reg904A = (int) data.getRegister904A();
        buf[69] = (byte)(reg904A >> 8 & 0xFF);
        buf[70] = (byte)((byte) reg904A & 0xFF);
        int reg904B = (int) data.getRegister904B();
        buf[71] = (byte)(reg904B >> 8 & 0xFF);
        buf[72] = (byte)((byte) reg904B & 0xFF);
        int reg904C = (int) data.getRegister904C();
        buf[73] = (byte)(reg904C >> 8 & 0xFF);
        buf[74] = (byte)((byte) reg904C & 0xFF);
        int reg904D = (int) data.getRegister904D();
        buf[75] = (byte)(reg904D >> 8 & 0xFF);
        buf[76] = (byte)((byte) reg904D & 0xFF);
        int[] reg905A = RegisterParser.toWordBytes(toScaledInt(data.getRegister905A()));
        buf[77] = (byte) reg905A[1];
        buf[78] = (byte) reg905A[0];
        int[] reg905B = RegisterParser.toWordBytes(toScaledInt(data.getRegister905B()));
        buf[79] = (byte) reg905B[1];
        buf[80] = (byte) reg905B[0];
        int[] reg905C = RegisterParser.toWordBytes(toScaledInt(data.getRegister905C()));
        buf[81] = (byte) reg905C[1];
        buf[82] = (byte) reg905C[0];
        int[] reg9065 = RegisterParser.toWordBytes(data.getRegister9065());
        buf[83] = (byte) reg9065[1];
        buf[84] = (byte) reg9065[0];
        int[] reg9067 = RegisterParser.toWordBytes(data.getRegister9067());
        buf[85] = (byte) reg9067[1];
        buf[86] = (byte) reg9067[0];
        int[] reg9069 = RegisterParser.toWordBytes(data.getRegister9069());
        buf[87] = (byte) reg9069[1];
        buf[88] = (byte) reg9069[0];
        int[] reg906A = RegisterParser.toWordBytes(data.getRegister906A());
        buf[89] = (byte) reg906A[1];
        buf[90] = (byte) reg906A[0];
        int[] reg906B = RegisterParser.toWordBytes(data.getRegister906B());
        buf[91] = (byte) reg906B[1];
        buf[92] = (byte) reg906B[0];
        int[] reg906C = RegisterParser.toWordBytes(data.getRegister906C());
        buf[93] = (byte) reg906C[1];
        buf[94] = (byte) reg906C[0];
        int[] reg906D = RegisterParser.toWordBytes(data.getRegister906D());
        buf[95] = (byte) reg906D[1];
        buf[96] = (byte) reg906D[0];
        int[] reg906E = RegisterParser.toWordBytes(data.getRegister906E());
        buf[97] = (byte) reg906E[1];
        buf[98] = (byte) reg906E[0];
        int[] reg9070 = RegisterParser.toWordBytes(data.getRegister9070());
        buf[99] = (byte) reg9070[1];
        buf[100] = (byte) reg9070[0];
        int[] reg9072 = RegisterParser.toWordBytes(data.getRegister9072());
        buf[101] = (byte) reg9072[1];
        buf[102] = (byte) reg9072[0];
        int[] reg9073 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9073()));
        buf[103] = (byte) reg9073[1];
        buf[104] = (byte) reg9073[0];
        int[] reg9078 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9078()));
        buf[105] = (byte) reg9078[1];
        buf[106] = (byte) reg9078[0];
        int[] reg9079 = RegisterParser.toWordBytes((int) data.getRegister9079());
        buf[107] = (byte) reg9079[1];
        buf[108] = (byte) reg9079[0];
        int reg907A = (int) data.getRegister907A();
        buf[109] = (byte)(reg907A >> 8 & 0xFF);
        buf[110] = (byte)((byte) reg907A & 0xFF);
        int reg907B = (int) data.getRegister907B();
        buf[111] = (byte)(reg907B >> 8 & 0xFF);
        buf[112] = (byte)((byte) reg907B & 0xFF);
        int reg907C = (int) data.getRegister907C();
        buf[113] = (byte)(reg907C >> 8 & 0xFF);
        buf[114] = (byte)((byte) reg907C & 0xFF);
        int[] reg907D = RegisterParser.toWordBytes(toScaledInt(data.getRegister907D()));
        buf[115] = (byte) reg907D[1];
        buf[116] = (byte) reg907D[0];
        int[] reg907E = RegisterParser.toWordBytes(toScaledInt(data.getRegister907E()));
        buf[117] = (byte) reg907E[1];
        buf[118] = (byte) reg907E[0];
        int[] reg907F = RegisterParser.toWordBytes(toScaledInt(data.getRegister907F()));
        buf[119] = (byte) reg907F[1];
        buf[120] = (byte) reg907F[0];
        int[] reg9080 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9080()));
        buf[121] = (byte) reg9080[1];
        buf[122] = (byte) reg9080[0];
        int[] reg9081 = RegisterParser.toWordBytes(toScaledInt(data.getRegister9081()));
        buf[123] = (byte) reg9081[1];
        buf[124] = (byte) reg9081[0];
        return buf;
    }

    /**
     * Same layout: address 0x901E, count 4, the span that buildSolarConfigCommand writes.
     */
    public byte[] buildReadSystemParamsCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 30;
        frame[5] = 4;
        return frame;
    }

    /**
     * Same layout: address 0x903D, count 4. buildReadProtocolVersionCommand differs only in count 3.
     */
    public byte[] buildReadArrangementCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 61;
        frame[5] = 4;
        return frame;
    }

    /**
     * Address 0x903D, count 3: 903D–903F, one register fewer than buildReadArrangementCommand, so
     * 9040 is left out.
     */
    public byte[] buildReadProtocolVersionCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 61;
        frame[5] = 3;
        return frame;
    }

    /**
     * Address 0x9042, count 12: 0x9042–0x904D, the span that buildPowerCommand and
     * buildChargeEndCurrentCommand write in two halves.
     */
    public byte[] buildReadRegisters9042Command() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 66;
        frame[5] = 12;
        return frame;
    }

    /**
     * Address 0x905A, count 3: the three registers buildProtocolCommand writes when cmd is 0x905A.
     */
    public byte[] buildReadAlarmModeCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 90;
        frame[5] = 3;
        return frame;
    }

    /**
     * Address 0x9065, count 1.
     */
    public byte[] buildReadDeviceStateCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 101;
        frame[5] = 1;
        return frame;
    }

    /**
     * Address 0x9067, count 1.
     */
    public byte[] buildReadExtendedStateCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 103;
        frame[5] = 1;
        return frame;
    }

    /**
     * Address 0x9069, count 1.
     */
    public byte[] buildReadExtendedChargeCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 105;
        frame[5] = 1;
        return frame;
    }

    /**
     * Address 0x906A, count 1.
     */
    public byte[] buildReadRegister906ACommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 106;
        frame[5] = 1;
        return frame;
    }

    /**
     * Same layout: address 0x906B, count 2. buildReadExtendedArrangementCommand uses 0x9072 with count 2.
     */
    public byte[] buildReadSystemInfoCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 107;
        frame[5] = 2;
        return frame;
    }

    /**
     * Address 0x9072, count 2: 0x9072 and 0x9073.
     */
    public byte[] buildReadExtendedArrangementCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 114;
        frame[5] = 2;
        return frame;
    }

    /**
     * Address 0x9078, count 10: 0x9078–0x9081, which includes the registers whose values
     * buildClockCommand, buildSolarExtendCommand and buildPowerExtendCommand take from data.
     */
    public byte[] buildReadExtendedRuntimeCommand() {
        byte[] frame = new byte[6];
        frame[0] = 1;
        frame[1] = 3;
        frame[2] = -112;
        frame[3] = 120;
        frame[5] = 10;
        return frame;
    }

    /**
     * Same bytes as buildReadModelCommand except byte 3 is 1; byte 4 stays zero.
     */
    public byte[] buildReadStatusCommand() {
        byte[] frame = new byte[5];
        frame[0] = 1;
        frame[1] = 43;
        frame[2] = 14;
        frame[3] = 1;
        return frame;
    }

    // ========== 参数集写入：地址签名与数值 ==========

    public byte[] buildType21ParamAddressCommand(SolarData data) {
        // Signs the 21-register set under data.getProductName(); the set size passed here picks
        // both arrays inside buildEncryptedPacket, and the result is the nine-byte write to
        // 0x9201.
        return buildSignedFrame(data.getProductName(), 21, data);
    }

    /**
     * Same as the 21 case with the 22-register table and buildExtendedStateFrame.
     */
    public byte[] buildType22ParamAddressCommand(SolarData data) {
        return buildSignedFrame(data.getProductName(), 22, data);
    }

    /**
     * Same with the 38-register table and buildLargeStateFrame.
     */
    public byte[] buildType38ParamAddressCommand(SolarData data) {
        return buildSignedFrame(data.getProductName(), 38, data);
    }

    /**
     * Same with the 43-register table and buildWideStateFrame.
     */
    public byte[] buildType43ParamAddressCommand(SolarData data) {
        return buildSignedFrame(data.getProductName(), 43, data);
    }

    /**
     * Same with the 59-register table and buildMaxStateFrame.
     */
    public byte[] buildType59ParamAddressCommand(SolarData data) {
        return buildSignedFrame(data.getProductName(), 59, data);
    }

    /**
     * The state block of the register set that keyCount names, written from 0x9300; the same
     * choice buildEncryptedPacket makes, with the 21-register set for any other count.
     */
    public byte[] buildParamValueCommand(double[] values, int keyCount, SolarData data) {
        // Only the exact values 22, 38, 43 and 59 pick a wider block; any other keyCount, such as
        // 21 or 0, reaches buildFullStateFrame below.
        if (keyCount == 22) {
            return buildExtendedStateFrame(data);
        } else if (keyCount == 38) {
            return buildLargeStateFrame(data);
        } else if (keyCount == 43) {
            return buildWideStateFrame(data);
        } else if (keyCount == 59) {
            return buildMaxStateFrame(data);
        }
        return buildFullStateFrame(data);
    }
}
