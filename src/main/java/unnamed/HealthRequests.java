/*
 * Static wrappers around Android Health Connect request builders. Factory methods create
 * aggregate, read, local-time, instant-time and change-log-token builders. The void helpers each
 * change a builder passed in by the caller. A caller makes a builder with one factory, sets it up
 * through the matching helpers, then builds it; nothing here calls build. The class is abstract
 * and has only static members, so it keeps no state between calls.
 */
package unnamed;

import android.health.connect.AggregateRecordsRequest;
import android.health.connect.LocalTimeRangeFilter;
import android.health.connect.ReadRecordsRequestUsingFilters;
import android.health.connect.TimeInstantRangeFilter;
import android.health.connect.TimeRangeFilter;
import android.health.connect.changelog.ChangeLogTokenRequest;
import android.health.connect.datatypes.AggregationType;
import android.health.connect.datatypes.DataOrigin;

public abstract class HealthRequests {

    /**
     * The time range filter is fixed when the builder is made; aggregation types and data origins
     * are added to it afterwards through the helpers below.
     */
    public static AggregateRecordsRequest.Builder aggregateRequestBuilder(TimeRangeFilter filter) {
        return new AggregateRecordsRequest.Builder(filter);
    }

    public static LocalTimeRangeFilter.Builder localTimeFilterBuilder() {
        return new LocalTimeRangeFilter.Builder();
    }

    /**
     * Passes null to setEndTime on the given builder and returns what setEndTime returns, so the
     * call can be chained with other setters.
     */
    public static LocalTimeRangeFilter.Builder clearEndTime(LocalTimeRangeFilter.Builder builder) {
        return builder.setEndTime(null);
    }

    /**
     * The raw Class names the record type to read and goes to the builder unchanged.
     */
    public static ReadRecordsRequestUsingFilters.Builder readRecordsBuilder(Class recordType) {
        return new ReadRecordsRequestUsingFilters.Builder(recordType);
    }

    public static TimeInstantRangeFilter.Builder timeInstantFilterBuilder() {
        return new TimeInstantRangeFilter.Builder();
    }

    public static ChangeLogTokenRequest.Builder changeLogTokenBuilder() {
        return new ChangeLogTokenRequest.Builder();
    }

    public static void noOp() {}

    /**
     * This helper and the ones after it return nothing: each changes the builder passed in, so the
     * caller must keep its own reference to that builder in order to build it.
     */
    public static void addAggregationType(AggregateRecordsRequest.Builder builder, AggregationType aggregationType) {
        builder.addAggregationType(aggregationType);
    }

    public static void addDataOriginsFilter(AggregateRecordsRequest.Builder builder, DataOrigin origin) {
        builder.addDataOriginsFilter(origin);
    }

    public static void setPageToken(ReadRecordsRequestUsingFilters.Builder builder, long pageToken) {
        builder.setPageToken(pageToken);
    }

    public static void addDataOrigins(ReadRecordsRequestUsingFilters.Builder builder, DataOrigin origin) {
        builder.addDataOrigins(origin);
    }

    public static void setAscending(ReadRecordsRequestUsingFilters.Builder builder, boolean ascending) {
        builder.setAscending(ascending);
    }

    public static void addDataOriginFilter(ChangeLogTokenRequest.Builder builder, DataOrigin origin) {
        builder.addDataOriginFilter(origin);
    }

    public static void addRecordType(ChangeLogTokenRequest.Builder builder, Class recordType) {
        builder.addRecordType(recordType);
    }
}
