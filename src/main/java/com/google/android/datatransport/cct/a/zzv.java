/*
 * An AutoValue value type holding event timestamps, a log source, an event list, network info and
 * compliance data, built through the nested abstract builder.
 */
package com.google.android.datatransport.cct.a;

import com.google.auto.value.AutoValue;

import java.util.List;

@AutoValue
public abstract class zzv {

    @AutoValue.Builder
    public static abstract class zza {
        abstract zza zza(int eventCode);

        public abstract zza zza(long eventTimeMs);

        public abstract zza zzb(long eventUptimeMs);

        abstract zza zza(String logSource);

        public abstract zza zza(List<zzt> logEvents);

        public abstract zza zza(zzaa networkConnectionInfo);

        public abstract zza zza(zzq complianceData);

        public abstract zzv zza();

        /**
         * These public wrappers expose the package-private setters, so code outside this package
         * can set the log source and event code.
         */
        public zza zzb(String s) {
            return zza(s);
        }

        public zza zzb(int i) {
            return zza(i);
        }
    }

    public static zza zza() {
        // The builder's event code starts at Integer.MIN_VALUE, which is the value built when no
        // code is set.
        return new zzk.zza().zza(Integer.MIN_VALUE);
    }
}
