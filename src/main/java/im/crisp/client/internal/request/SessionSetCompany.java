/*
 * Sets the session's company from the given Company object. The object is stored by reference.
 */
package im.crisp.client.internal.request;

import im.crisp.client.external.data.Company;
import im.crisp.client.internal.socket.SocketEvent;

import com.google.gson.annotations.SerializedName;

public final class SessionSetCompany extends SocketEvent {

    public static final String EVENT = "session:set_company";

    @SerializedName("company")
    private final Company company;

    public SessionSetCompany(Company company) {
        this.event = EVENT;
        this.company = company;
    }
}
