package com.amazon.csm.htmlruntime.device;

/**
 * Device code.
 *
 * {@link DeviceFamily} is determined based on the device code.
 * {@link MicrophoneCapabilities} is retrieved based on the device code.
 */
public enum DeviceCode {
    /**
     * Each value is String.hashCode of a device name, so matching rests on the hash alone. A
     * different name with the same hash would also map to this member.
     */
    MAT(1940684323),
    MBI(1959485373),
    MCH(-1975445666),
    MCR(64397463),
    MCS(1996312818),
    MHO(2223695),
    MHY(2145953011),
    MKN(-2073501043),
    MRO(2521305),
    MTH(79789353),
    FKA(2299397),
    FMA(-2028087036),
    FNE(-1996047217),
    FRA(77750000),
    FSH(-1519251993),
    FSP(147828553),
    FST(79219769),
    FTA(2567402),
    VVE(81560817),
    UNKNOWN(0);        // Unknown device

    private final int deviceCode;

    /**
     * @param deviceCode hash code of the upper-cased, trimmed device name
     */
    DeviceCode(final int deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * get member by code
     * @param deviceCode code to find (hash code of the device name)
     * @return the first match, or {@link #UNKNOWN} if none matches
     */
    public static DeviceCode getMember(int deviceCode) {
        // Scans in declaration order and returns the first equal code. This is a linear pass over
        // twenty members.
        for (DeviceCode member : values()) {
            if (member.deviceCode == deviceCode) {
                return member;
            }
        }
        return UNKNOWN;
    }
}
