/*
 * Groups the connection, peer manager and connection service that stats code reads session values
 * from. getPeerId returns null when no peer manager is set, while getUserId and getLocalWeight
 * call their services without a null check. equals, hashCode and toString work field by field over
 * the three references. Two instances are therefore equal when their parts are equal, and the
 * setters can change that result.
 */
package app.signaling;

import sg.com.norreto.skylink.sdk.rtc.SkylinkConnection;
import sg.com.norreto.skylink.sdk.rtc.SkylinkConnectionService;

public class SkylinkValueService {
    public SkylinkConnection skylinkConnection;
    public PeerManager skylinkPeerService;
    public SkylinkConnectionService skylinkConnectionService;

    public SkylinkValueService(
            SkylinkConnection skylinkConnection, PeerManager skylinkPeerService,
            SkylinkConnectionService skylinkConnectionService) {
        this.skylinkConnection = skylinkConnection;
        this.skylinkPeerService = skylinkPeerService;
        this.skylinkConnectionService = skylinkConnectionService;
    }

    public String getPeerId() {
        if (this.skylinkPeerService == null) {
            return null;
        }
        return this.skylinkPeerService.getSelfPeerId();
    }

    /**
     * Reads the user name from the connection service's room parameters; if the connection service
     * or its room parameters is null, this throws NullPointerException.
     */
    public String getUserId() {
        return this.skylinkConnectionService.roomParameters.userName;
    }

    @Override
    @SuppressWarnings("all")
    public boolean equals(Object other) {
        // The identity check comes first; the instanceof check then rejects null and other classes
        // before any field is compared.
        if (other == this) {
            return true;
        }
        if (!(other instanceof SkylinkValueService)) {
            return false;
        }
        final SkylinkValueService other2 = (SkylinkValueService) other;
        final Object this$skylinkConnection = this.getSkylinkConnection();
        final Object other$skylinkConnection = other2.getSkylinkConnection();
        // Null-aware comparison: two nulls match, a single null does not, and otherwise the
        // field's equals decides.
        if (this$skylinkConnection == null ? other$skylinkConnection != null : !this$skylinkConnection.equals(other$skylinkConnection)) {
            return false;
        }
        final Object this$skylinkPeerService = this.getSkylinkPeerService();
        final Object other$skylinkPeerService = other2.getSkylinkPeerService();
        if (this$skylinkPeerService == null ? other$skylinkPeerService != null : !this$skylinkPeerService.equals(other$skylinkPeerService)) {
            return false;
        }
        final Object this$skylinkConnectionService = this.getSkylinkConnectionService();
        final Object other$skylinkConnectionService = other2.getSkylinkConnectionService();
        if (this$skylinkConnectionService == null ? other$skylinkConnectionService != null : !this$skylinkConnectionService.equals(other$skylinkConnectionService)) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        // Each field is folded in as result*59 plus its hash, with 43 used for a null field. With
        // all three fields null the result is ((1*59+43)*59+43)*59+43 = 357642. The setters change
        // this value, so an instance should not be changed while it is a key in a hash collection.
        final int PRIME = 59;
        int result = 1;
        final Object $skylinkConnection = this.getSkylinkConnection();
        result = result * PRIME + ($skylinkConnection == null ? 43 : $skylinkConnection.hashCode());
        final Object $skylinkPeerService = this.getSkylinkPeerService();
        result = result * PRIME + ($skylinkPeerService == null ? 43 : $skylinkPeerService.hashCode());
        final Object $skylinkConnectionService = this.getSkylinkConnectionService();
        result = result * PRIME + ($skylinkConnectionService == null ? 43 : $skylinkConnectionService.hashCode());
        return result;
    }

    @SuppressWarnings("all")
    public SkylinkConnection getSkylinkConnection() {
        return this.skylinkConnection;
    }

    @SuppressWarnings("all")
    public SkylinkConnectionService getSkylinkConnectionService() {
        return this.skylinkConnectionService;
    }

    @SuppressWarnings("all")
    public PeerManager getSkylinkPeerService() {
        return this.skylinkPeerService;
    }

    @SuppressWarnings("all")
    public void setSkylinkConnection(SkylinkConnection skylinkConnection) {
        this.skylinkConnection = skylinkConnection;
    }

    @SuppressWarnings("all")
    public void setSkylinkPeerService(PeerManager skylinkPeerService) {
        this.skylinkPeerService = skylinkPeerService;
    }

    @SuppressWarnings("all")
    public void setSkylinkConnectionService(SkylinkConnectionService skylinkConnectionService) {
        this.skylinkConnectionService = skylinkConnectionService;
    }

    @Override
    @SuppressWarnings("all")
    public String toString() {
        return "SkylinkValueService(skylinkConnection=" + this.getSkylinkConnection() + ", skylinkPeerService=" + this.getSkylinkPeerService() + ", skylinkConnectionService=" + this.getSkylinkConnectionService() + ")";
    }

    /**
     * Returns the peer manager's self weight; unlike getPeerId there is no null check, so a
     * missing peer manager throws NullPointerException.
     */
    @SuppressWarnings("all")
    public Long getLocalWeight() {
        return this.skylinkPeerService.getSelfWeight();
    }
}
