package com.amazon.csm.htmlruntime.web;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Formatter to add injection of constants (e.g. message token)
 * into input stream
 */
public class ReplacementFormatter implements InputStreamFormatter {
    private static final Logger LOG = Log.getLogger(ReplacementFormatter.class);

    private static final String ENCODING = "UTF-8";
    private static final List<String> REPLACEMENTS = Arrays.asList(JavaScriptClientTokens.TOKEN);

    private final TokenManager tokenManager;

    /**
     * Constructor that requires an existing token manager instance. UUIDs for new replacement tokens will
     * be added to this manager.
     * @param tokenManager token manager storing replacements
     */
    ReplacementFormatter(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    public InputStream format(InputStream inputStream) throws IOException {
        LOG.debug("#format");
        // The token key must have a value before replacing. Passing false keeps an existing UUID,
        // so all files formatted with this manager get the same value.
        fillMissingReplacementUUIDs();
        try {
            String content = IOUtils.toString(inputStream);
            // Every entry in the manager is substituted, not only REPLACEMENTS, in HashMap
            // iteration order.
            for (Map.Entry<String, String> entry : tokenManager.getGuidSet()) {
                String oldString = entry.getKey();
                String newString = entry.getValue();
                LOG.debug("#format replacing " + oldString);
                content = StringUtils.replace(content, oldString, newString);
            }
            // The whole content is held in memory and re-encoded as UTF-8 bytes.
            return new ByteArrayInputStream(content.getBytes(Charset.forName(ENCODING)));
        } catch (IOException e) {
            LOG.error("#format failed", e);
            // A read failure fails the open, so no partly read content is served.
            throw e;
        }
    }

    /**
     * Utility method to fill the TokenManager with replacement UUIDs
     */
    private void fillMissingReplacementUUIDs() {
        for (String r : REPLACEMENTS) {
            tokenManager.addGuid(r, false);
        }
    }
}
