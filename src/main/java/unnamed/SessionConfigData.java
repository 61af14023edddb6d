/*
 * Holds session settings as final fields with value-based equals, hashCode and toString. Only
 * inputConfiguration is treated as nullable by equals and hashCode, and the executor is
 * null-checked on construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigData {
    public final int sessionType;
    public final List inputConfiguration;
    public final ArrayList outputConfigurations;
    public final Executor executor;
    public final SessionStateCallback stateCallback;
    public final int sessionTemplateId;
    public final Map sessionParameters;

    public SessionConfigData(int sessionType, ArrayList inputConfiguration, ArrayList outputConfigurations, Executor executor, SessionStateCallback stateCallback, int sessionTemplateId, Map sessionParameters) {
        // getClass() on a null executor throws NullPointerException, so construction fails before
        // any field is set.
        executor.getClass();
        this.sessionType = sessionType;
        this.inputConfiguration = inputConfiguration;
        this.outputConfigurations = outputConfigurations;
        this.executor = executor;
        this.stateCallback = stateCallback;
        this.sessionTemplateId = sessionTemplateId;
        this.sessionParameters = sessionParameters;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionConfigData)) {
            return false;
        }
        SessionConfigData sessionConfigData = (SessionConfigData) obj;
        // The state callback is compared by identity, while the lists, the map and the executor
        // are compared through their own equals.
        return this.sessionType == sessionConfigData.sessionType && Intrinsics.areEqual(this.inputConfiguration, sessionConfigData.inputConfiguration) && this.outputConfigurations.equals(sessionConfigData.outputConfigurations) && Intrinsics.areEqual(this.executor, sessionConfigData.executor) && this.stateCallback == sessionConfigData.stateCallback && this.sessionTemplateId == sessionConfigData.sessionTemplateId && this.sessionParameters.equals(sessionConfigData.sessionParameters);
    }

    @Override
    public final int hashCode() {
        // The added 0 fills a slot that contributes nothing, and a null inputConfiguration
        // likewise hashes as 0.
        int hashCode = (Integer.hashCode(this.sessionType) * 31) + 0;
        List list = this.inputConfiguration;
        // Each field is folded in by multiply-by-31 accumulation, with one extra multiply at the
        // end, so sessionType 1 with every other hash 0 yields 31 to the seventh power, wrapped by
        // int overflow.
        return (this.sessionParameters.hashCode() + ((Integer.hashCode(this.sessionTemplateId) + ((this.stateCallback.hashCode() + ((this.executor.hashCode() + ((this.outputConfigurations.hashCode() + ((hashCode + (list == null ? 0 : list.hashCode())) * 31)) * 31)) * 31)) * 31)) * 31)) * 31;
    }

    @Override
    public final String toString() {
        // The session color space always prints as null, since this class holds no such field.
        return "SessionConfigData(sessionType=" + this.sessionType + ", inputConfiguration=" + this.inputConfiguration + ", outputConfigurations=" + this.outputConfigurations + ", executor=" + this.executor + ", stateCallback=" + this.stateCallback + ", sessionTemplateId=" + this.sessionTemplateId + ", sessionParameters=" + this.sessionParameters + ", sessionColorSpace=null)";
    }
}
