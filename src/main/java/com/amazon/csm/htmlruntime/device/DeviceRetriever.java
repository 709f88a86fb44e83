/*
 * Derives facts about the running device from android.os.Build.DEVICE: the name is upper-cased,
 * trimmed and hashed, and the hash is matched against the DeviceCode constants. Each public method
 * recomputes that code on every call and then either looks it up in a static table or compares it
 * with MRO, so family, microphone capabilities, screen shape and layout all follow from the same
 * code. The tables are filled once when the class loads and nothing else is stored, so no call
 * order is needed.
 */
package com.amazon.csm.htmlruntime.device;

import android.os.Build;

import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.message.model.ScreenShape;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device name and family.
 *
 * {@link DeviceFamily} is the software family of the device.
 * {@link MicrophoneCapabilities} describes the signals the device is capable
 * of detecting from user generated audio.
 */
public final class DeviceRetriever {

    private static final Logger LOG = Log.getLogger(DeviceRetriever.class);


    /**
     * Filled by the initializer block of an anonymous HashMap subclass at class load. It has an
     * entry for every DeviceCode constant, including UNKNOWN, so only a constant added later
     * without an entry here would reach the UNKNOWN fallback.
     */
    private static final Map<DeviceCode, DeviceFamily> FAMILY_MAP =
            new HashMap<DeviceCode, DeviceFamily>() {{
                put(DeviceCode.MAT, DeviceFamily.MULTIMODAL);
                put(DeviceCode.MBI, DeviceFamily.MULTIMODAL);
                put(DeviceCode.MCH, DeviceFamily.MULTIMODAL);
                put(DeviceCode.MCR, DeviceFamily.MULTIMODAL);
                put(DeviceCode.MCS, DeviceFamily.MULTIMODAL);
                put(DeviceCode.MHO, DeviceFamily.MULTIMODAL);
                put(DeviceCode.MHY, DeviceFamily.MULTIMODAL);
                put(DeviceCode.MKN, DeviceFamily.MULTIMODAL);
                put(DeviceCode.MRO, DeviceFamily.MULTIMODAL);
                put(DeviceCode.MTH, DeviceFamily.MULTIMODAL);
                put(DeviceCode.FKA, DeviceFamily.FIRETV);
                put(DeviceCode.FMA, DeviceFamily.FIRETV);
                put(DeviceCode.FNE, DeviceFamily.FIRETV);
                put(DeviceCode.FRA, DeviceFamily.FIRETV);
                put(DeviceCode.FSH, DeviceFamily.FIRETV);
                put(DeviceCode.FSP, DeviceFamily.FIRETV);
                put(DeviceCode.FST, DeviceFamily.FIRETV);
                put(DeviceCode.FTA, DeviceFamily.FIRETV);
                put(DeviceCode.VVE, DeviceFamily.VESTA);
                put(DeviceCode.UNKNOWN, DeviceFamily.UNKNOWN);
            }};

    /**
     * Holds one shared MicrophoneCapabilities object per code, so each call for the same device
     * returns the same instance, and that class exposes only getters. The first flag is wake word
     * support and the second is push-to-talk: FRA and FST report both, the other F codes only
     * push-to-talk, and the M codes, VVE and UNKNOWN only wake word.
     */
    private static final Map<DeviceCode, MicrophoneCapabilities> MICROPHONE_CAPABILITIES_MAP =
            new HashMap<DeviceCode, MicrophoneCapabilities>() {{
                put(DeviceCode.MAT, new MicrophoneCapabilities(true, false));
                put(DeviceCode.MBI, new MicrophoneCapabilities(true, false));
                put(DeviceCode.MCH, new MicrophoneCapabilities(true, false));
                put(DeviceCode.MCR, new MicrophoneCapabilities(true, false));
                put(DeviceCode.MCS, new MicrophoneCapabilities(true, false));
                put(DeviceCode.MHO, new MicrophoneCapabilities(true, false));
                put(DeviceCode.MHY, new MicrophoneCapabilities(true, false));
                put(DeviceCode.MKN, new MicrophoneCapabilities(true, false));
                put(DeviceCode.MRO, new MicrophoneCapabilities(true, false));
                put(DeviceCode.MTH, new MicrophoneCapabilities(true, false));
                put(DeviceCode.FKA, new MicrophoneCapabilities(false, true));
                put(DeviceCode.FMA, new MicrophoneCapabilities(false, true));
                put(DeviceCode.FNE, new MicrophoneCapabilities(false, true));
                put(DeviceCode.FSH, new MicrophoneCapabilities(false, true));
                put(DeviceCode.FSP, new MicrophoneCapabilities(false, true));
                put(DeviceCode.FTA, new MicrophoneCapabilities(false, true));
                put(DeviceCode.FRA, new MicrophoneCapabilities(true, true));
                put(DeviceCode.FST, new MicrophoneCapabilities(true, true));
                put(DeviceCode.VVE, new MicrophoneCapabilities(true, false));
                put(DeviceCode.UNKNOWN, new MicrophoneCapabilities(true, false));
            }};

    private DeviceRetriever() {}

    /**
     *  get device family. MULTIMODAL, FIRETV, etc.
     * @return device family
     */
    public static DeviceFamily getDeviceFamily() {
        DeviceCode code = getDeviceCode();
        // The containsKey check makes a code without a mapping fall back to the UNKNOWN entry
        // instead of returning null.
        if (FAMILY_MAP.containsKey(code)) {
            return FAMILY_MAP.get(code);
        }
        return FAMILY_MAP.get(DeviceCode.UNKNOWN);
    }

    /**
     * get device code from the device name
     * @return device code
     */
    public static DeviceCode getDeviceCode() {
        String type = Build.DEVICE;
        // try to get device object
        DeviceCode code;
        // String.hashCode is defined the same way on every Java platform, so the result can be
        // compared with the constants stored in DeviceCode. Example: " abc " becomes " ABC ", then
        // "ABC", whose hash 64578 matches no constant, so getMember returns UNKNOWN.
        try {
            //  force the locale to English
            code = DeviceCode.getMember(type.toUpperCase(new Locale("English")).trim().hashCode());
        } catch (IllegalArgumentException e) {
            LOG.error("no device with specified name. " + e);
            return DeviceCode.UNKNOWN;
        } catch (NullPointerException e) {
            LOG.error("type or name is null. " + e);
            return DeviceCode.UNKNOWN;
        }
        return code;
    }

    /**
     * get microphone capabilities for particular devices, like wake word support.
     * @return Microphone capabilities
     */
    public static MicrophoneCapabilities getMicrophoneCapabilities() {
        DeviceCode code = getDeviceCode();
        // Same fallback as the family lookup: a code missing from the table yields the UNKNOWN
        // capabilities, which are wake word only.
        if (MICROPHONE_CAPABILITIES_MAP.containsKey(code)) {
            return MICROPHONE_CAPABILITIES_MAP.get(code);
        }
        return MICROPHONE_CAPABILITIES_MAP.get(DeviceCode.UNKNOWN);
    }

    /**
     * get screen shape.
     * @return screen shape. can be rectangle or circle.
     */
    public static ScreenShape getScreenShape() {
        DeviceCode code = getDeviceCode();
        // Only MRO is reported as circular, and getLayout tests the same code, so change the two
        // together to keep shape and layout consistent.
        if (code == DeviceCode.MRO) {
            return ScreenShape.CIRCLE;
        }
        return ScreenShape.RECTANGLE;
    }

    /**
     * Get layout id among different devices. Some device have
     * different shape of screen, like circle or rectangle.
     * @return layout id
     */
    public static int getLayout() {
        DeviceCode code = getDeviceCode();
        if (code == DeviceCode.MRO) {
            return R.layout.activity_htmlruntime_mro;
        }
        return R.layout.activity_htmlruntime;
    }
}
