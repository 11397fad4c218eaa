/*
 * Parses, carries and re-emits a trace header made of semicolon-separated key=value pairs. It
 * tracks a root id, a trace id, a first request time, per-channel forwarding depths and arbitrary
 * custom fields. Factory methods build an instance from an incoming HTTP header, a bare request
 * id, a routed header value, or nothing. buildTraceHeaderToForward turns the state back into a
 * header for the next hop and raises the depth of the channel used. monitor publishes toMap to
 * transaction monitoring and stores the instance in the transaction context, where getFromContext
 * finds it later.
 */
package com.alberio.infrastructure.request;

import com.alberio.lang.SystemTime;
import com.alberio.lang.context.TransactionContext;
import com.alberio.metric.monitoring.TransactionMonitoring;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.mutable.MutableInt;

public class RequestTrace {

    private static final String CONTEXT_KEY = "AwsRequestTrace";

    /**
     * Keys this class writes into forwarded headers and reads back on the next hop. Parsing
     * compares them ignoring case.
     */
    public static final String ROOT_ID = "RootId";
    public static final String FIRST_REQUEST_TIME = "FirstRequestTime";

    public static final String AWS_TRACE_HEADER_NAME = "X-Amzn-Trace-Id";

    /**
     * Keys read from incoming headers. Root seeds the root id, and Self the current trace id.
     */
    public static final String ROOT = "Root";
    public static final String SELF = "Self";

    /**
     * Suffix joined to a forward type's display name to form depth keys, for example HttpDepth.
     */
    private static final String DEPTH = "Depth";

    /**
     * Custom fields in insertion order, so forwarded headers and monitored entries keep the order
     * in which fields were parsed or added.
     */
    private final Map<String, String> fields;
    /**
     * Number of hops already taken per channel.
     */
    private final Map<RequestForwardType, Integer> forwardTypeDepths = new HashMap<>();
    private String awsCloudFrontId;
    private String rootId;
    private String traceId;
    /**
     * Epoch milliseconds of the first public request. It stays null until parsed, set, or stamped
     * for an HTTP request.
     */
    private Long firstPublicRequestTime;

    /**
     * Only this factory stamps the current time when the header carries no valid FirstRequestTime.
     */
    public static RequestTrace ofHttpRequest(String awsTraceIdHeader, String awsCloudFrontIdHeader) {
        return new RequestTrace(awsTraceIdHeader, awsCloudFrontIdHeader, true);
    }

    /**
     * Wraps the id as a Root pair, so it becomes both the root id and the trace id. For example,
     * id abc gives Root=abc.
     */
    public static RequestTrace ofNonHttpRequest(String requestId) {
        String traceIdHeaderValue = ROOT + "=" + requestId;
        return new RequestTrace(traceIdHeaderValue, null, false);
    }

    /**
     * Parses a header value carried from an earlier hop, without stamping a time.
     */
    public static RequestTrace ofRoutedTrace(String traceIdValue) {
        return new RequestTrace(traceIdValue, null, false);
    }

    public static RequestTrace ofEmpty() {
        return new RequestTrace(null, null, false);
    }

    private RequestTrace(String awsTraceIdHeader, String awsCloudFrontIdHeader, boolean isHttpRequest) {

        // Trimmed, with a blank header kept as null.
        awsCloudFrontId = StringUtils.isNotBlank(awsCloudFrontIdHeader) ? awsCloudFrontIdHeader.trim() : null;
        fields = new LinkedHashMap<>();

        // Header is a ';' separated list of 'key=value' pairs
        String[] keyValuePairList;
        if (StringUtils.isBlank(awsTraceIdHeader)) {
            keyValuePairList = null;
        } else {
            String headerValue = awsTraceIdHeader.trim();
            // StringUtils.split drops empty tokens, so ";;" or a trailing ';' yield no empty
            // pairs.
            keyValuePairList = StringUtils.split(headerValue, ';');
        }

        if (getLength(keyValuePairList) > 0) {

            // Pairs whose split does not give exactly two tokens, such as a=b=c or a=, are
            // dropped. So are pairs with a blank side.
            List<String[]> keyAndValueList = Arrays.stream(keyValuePairList)
                    .map(keyValuePair -> StringUtils.split(keyValuePair, '='))
                    .filter(keyAndValue -> getLength(keyAndValue) == 2)
                    .filter(keyAndValue -> StringUtils.isNotBlank(keyAndValue[0]) && StringUtils.isNotBlank(keyAndValue[1]))
                    .collect(Collectors.toList());
            String elbRoot = null;
            String elbSelf = null;

            for (String[] keyAndValue : keyAndValueList) {

                String key = keyAndValue[0].trim();
                String value = keyAndValue[1].trim();

                // Keys compare ignoring case. When a key repeats, its last occurrence wins.
                if (ROOT.equalsIgnoreCase(key)) {
                    elbRoot = value;
                } else if (SELF.equalsIgnoreCase(key)) {
                    elbSelf = value;
                } else if (ROOT_ID.equalsIgnoreCase(key)) {
                    rootId = value;
                } else if (FIRST_REQUEST_TIME.equalsIgnoreCase(key)) {
                    // An unparsable time is dropped, leaving the time unset unless the HTTP stamp
                    // below fills it.
                    try {
                        firstPublicRequestTime = Long.parseLong(value);
                    } catch (NumberFormatException ignore) {
                        // ignore
                    }
                } else {
                    // Keys naming a forward type become depths. A non-numeric depth is dropped
                    // rather than kept as a custom field.
                    Optional<RequestForwardType> forwardTypeOpt = getForwardType(key);
                    if (forwardTypeOpt.isPresent()) {
                        try {
                            int depth = Integer.parseInt(value);
                            forwardTypeDepths.put(forwardTypeOpt.get(), depth);
                        } catch (NumberFormatException ignore) {
                            // ignore
                        }
                    } else {
                        fields.put(key, value);
                    }
                }
            }

            // An explicit RootId wins, then Root, then Self. For example, "Root=r1;Self=s1" gives
            // root id r1 and trace id s1, while "Self=s1" alone gives s1 for both.
            if (StringUtils.isBlank(rootId)) {
                rootId = StringUtils.isNotBlank(elbRoot) ? elbRoot : elbSelf;
            }
            // The trace id prefers Self over Root, the opposite of the root id.
            traceId = StringUtils.isNotBlank(elbSelf) ? elbSelf : elbRoot;
        }

        // Only an HTTP request with no valid FirstRequestTime is stamped, marking this hop as the
        // first public request.
        if (isHttpRequest && firstPublicRequestTime == null) {
            firstPublicRequestTime = SystemTime.currentTimeMillis();
        }
    }

    private static int getLength(String[] array) {
        if (array == null) {
            return 0;
        } else {
            return array.length;
        }
    }

    private static Optional<RequestForwardType> getForwardType(String fieldKey) {
        // substringBefore returns the whole key when Depth is absent, so a bare key such as Sqs
        // also maps to a type. The search for Depth counts case, while the type match ignores it.
        String forwardTypeDisplay = StringUtils.substringBefore(fieldKey, DEPTH);
        if (StringUtils.isNotBlank(forwardTypeDisplay)) {
            return RequestForwardType.fromDisplay(forwardTypeDisplay);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Clears all state in place and returns the same instance for chaining.
     */
    public RequestTrace reset() {
        this.fields.clear();
        this.forwardTypeDepths.clear();
        this.firstPublicRequestTime = null;
        this.rootId = null;
        this.traceId = null;
        this.awsCloudFrontId = null;
        return this;
    }

    public Optional<String> getCloudFrontId() {
        return Optional.ofNullable(awsCloudFrontId);
    }

    public Optional<String> getRootTraceId() {
        // A blank id counts as absent, so setting "" or spaces makes this empty.
        if (StringUtils.isNotBlank(rootId)) {
            return Optional.of(rootId);
        } else {
            return Optional.empty();
        }
    }

    public RequestTrace setRootTraceId(String rootId) {
        this.rootId = rootId;
        return this;
    }

    public Optional<String> getTraceId() {
        if (StringUtils.isNotBlank(traceId)) {
            return Optional.of(traceId);
        } else {
            return Optional.empty();
        }
    }

    public RequestTrace setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public Optional<String> getField(String key) {
        // Lookup counts case. An empty or null key gives empty.
        if (StringUtils.isEmpty(key)) {
            return Optional.empty();
        } else {
            return Optional.ofNullable(fields.get(key));
        }
    }

    public Set<Field> getFields() {
        // Copies entries into Field objects in insertion order. Changing the returned set does not
        // change this trace.
        return fields.entrySet().stream()
                .map(entry -> new Field(entry.getKey(), entry.getValue()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public Map<RequestForwardType, Integer> getForwardingCounts() {
        // Returns a copy, so callers cannot alter the stored depths.
        return new HashMap<>(forwardTypeDepths);
    }

    public OptionalLong getFirstRequestTimeEpochMillis() {
        if (firstPublicRequestTime != null) {
            return OptionalLong.of(firstPublicRequestTime);
        } else {
            return OptionalLong.empty();
        }
    }

    public RequestTrace setFirstRequestTimeEpochMillis(Long firstPublicRequestTime) {
        this.firstPublicRequestTime = firstPublicRequestTime;
        return this;
    }

    public RequestTrace addCustomField(Field field) {
        return addCustomField(field.getKey(), field.getValue());
    }

    public RequestTrace addCustomField(String key, Number value) {
        // A null number becomes the text "null" and is stored as that.
        return addCustomField(key, String.valueOf(value));
    }

    public RequestTrace addCustomField(String key, String value) {
        // Strips spaces, ';' and '=' from both sides, so a stored pair cannot break the header
        // syntax. If either side ends up empty, nothing is stored. For example, key "user id" with
        // value "a=b" stores userid=ab.
        String fixedKey = removeNotSupportedCharacters(key);
        String fixedValue = removeNotSupportedCharacters(value);

        if (StringUtils.isNotEmpty(fixedKey) && StringUtils.isNotEmpty(fixedValue)) {
            fields.put(fixedKey, fixedValue);
        }
        return this;
    }

    public RequestTrace removeCustomField(String key) {
        // Cleans the key the same way as addCustomField, so it matches the stored key.
        String fixedKey = removeNotSupportedCharacters(key);
        if (StringUtils.isNotEmpty(fixedKey)) {
            fields.remove(fixedKey);
        }
        return this;
    }

    private static String removeNotSupportedCharacters(String input) {
        // Blank input, or input made only of removed characters, gives null. Tabs and other
        // whitespace are kept.
        if (StringUtils.isBlank(input)) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            for (char cha : input.toCharArray()) {

                if (cha == ' ') {
                    // ignore
                } else if (cha == ';') {
                    // ignore
                } else if (cha == '=') {
                    // ignore
                } else {
                    builder.append(cha);
                }
            }
            if (builder.length() > 0) {
                return builder.toString();
            } else {
                return null;
            }
        }
    }

    public Optional<TraceHeader> buildTraceHeaderToForward(RequestForwardType forwardType) {
        // Output order is FirstRequestTime, custom fields, RootId, then depth fields in enum
        // order. The trace id is not written. Only the channel being forwarded over is
        // incremented. For example, a stored SqsDepth=1 sent over SQS gives SqsDepth=2. Sent over
        // HTTP, it keeps SqsDepth=1 and adds HttpDepth=1.
        StringBuilder builder = new StringBuilder("");

        if (firstPublicRequestTime != null) {
            appendField(builder, FIRST_REQUEST_TIME, String.valueOf(firstPublicRequestTime));
        }

        fields.forEach((key, value) -> appendField(builder, key, value));

        if (StringUtils.isNotBlank(rootId)) {
            appendField(builder, ROOT_ID, rootId);
        }

        for (RequestForwardType availableForwardType : RequestForwardType.values()) {
            int depthToForward = forwardTypeDepths.getOrDefault(availableForwardType, 0);

            if (availableForwardType.equals(forwardType)) {
                depthToForward += 1;
            }

            if (depthToForward > 0) {
                appendField(builder, availableForwardType.getDisplay() + DEPTH, String.valueOf(depthToForward));
            }
        }

        String traceHeaderValue = builder.toString();
        // Any non-null forward type adds a depth field. So the header is empty only with a null
        // type and no state.
        if (StringUtils.isNotBlank(traceHeaderValue)) {
            return Optional.of(new TraceHeader(AWS_TRACE_HEADER_NAME, traceHeaderValue));

        } else {
            return Optional.empty();
        }
    }

    private void appendField(StringBuilder builder, String key, String value) {
        // Puts a separator only between pairs, never before the first.
        if (builder.length() > 0) {
            builder.append(';');
        }

        builder.append(key).append('=').append(value);
    }

    /**
     * Must run for getFromContext to return this instance rather than an empty trace.
     */
    public void monitor() {
        toMap().forEach((key, value) -> {
            if (Number.class.isInstance(value)) {
                TransactionMonitoring.addCustomParameter(key, Number.class.cast(value));
            } else {
                TransactionMonitoring.addCustomParameter(key, String.valueOf(value));
            }
        });
        TransactionContext.put(CONTEXT_KEY, this);
    }

    public static RequestTrace getFromContext() {
        Object requestTrace = TransactionContext.get(CONTEXT_KEY);
        // With nothing stored, an empty trace is put in the context, so later calls in the same
        // transaction share it.
        if (RequestTrace.class.isInstance(requestTrace)) {
            return RequestTrace.class.cast(requestTrace);
        } else {
            RequestTrace emptyTrace = RequestTrace.ofEmpty();
            TransactionContext.put(CONTEXT_KEY, emptyTrace);
            return emptyTrace;
        }
    }

    public Map<String, Object> toMap() {
        // The total depth is always present, as 0 when there are no depths. The other built-in
        // entries appear only when set.
        Map<String, Object> map = new LinkedHashMap<>();
        if (firstPublicRequestTime != null) {
            map.put("awsTraceFirstRequestTime", firstPublicRequestTime);
        }

        if (StringUtils.isNotBlank(rootId)) {
            map.put("awsTraceRootId", rootId);
        }

        if (StringUtils.isNotBlank(traceId)) {
            map.put("awsTraceId", traceId);
        }

        if (StringUtils.isNotBlank(awsCloudFrontId)) {
            map.put("awsTraceCloudFrontId", awsCloudFrontId);
        }

        MutableInt totalDepth = new MutableInt(0);
        forwardTypeDepths.forEach((forwardType, depth) -> {
            // Per-channel keys, for example awsTraceSqsDepth.
            map.put("awsTrace" + forwardType.getDisplay() + DEPTH, depth);
            totalDepth.add(depth);
        });
        map.put("awsTraceTotalDepth", totalDepth.getValue());

        getFields().forEach(field -> {

            // Only the first letter is capitalized, so tenant becomes awsTraceTenant. Fields are
            // written last, so a field named TotalDepth replaces the built-in awsTraceTotalDepth.
            String monitorKey = "awsTrace" + StringUtils.capitalize(field.getKey());
            Object monitorValue;

            // Parsable values become numbers that keep their value, decimals like "1.5" and
            // integers too large for a long included.
            if (NumberUtils.isParsable(field.getValue())) {
                monitorValue = NumberUtils.createBigDecimal(field.getValue());
            } else {
                monitorValue = field.getValue();
            }

            map.put(monitorKey, monitorValue);
        });

        return map;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        RequestTrace that = (RequestTrace) object;
        // Compares all six state fields, matching hashCode.
        return Objects.equals(fields, that.fields) &&
                Objects.equals(forwardTypeDepths, that.forwardTypeDepths) &&
                Objects.equals(awsCloudFrontId, that.awsCloudFrontId) &&
                Objects.equals(rootId, that.rootId) &&
                Objects.equals(traceId, that.traceId) &&
                Objects.equals(firstPublicRequestTime, that.firstPublicRequestTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fields, forwardTypeDepths, awsCloudFrontId, rootId, traceId, firstPublicRequestTime);
    }

    @Override
    public String toString() {
        // Shows the same entries that monitor publishes.
        return toMap().toString();
    }

    /**
     * Plain key/value pair, with equality by both parts.
     */
    public static class Field {
        private final String key;
        private final String value;

        public Field(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Field field = (Field) o;
            return Objects.equals(key, field.key) && Objects.equals(value, field.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this)
                    .append("key", key)
                    .append("value", value)
                    .toString();
        }
    }
}
