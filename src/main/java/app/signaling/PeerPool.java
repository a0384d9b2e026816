/*
 * Holds the room's peers by peerId, with a cap taken from PeerPoolConfig, plus one MCU peer kept
 * apart. Adds and removes first ask the config whether the id is the MCU's; if it is, they just
 * set or clear mcuPeer, which does not count toward the cap. Any other peer is stored only if
 * hasCapacity holds, and the check and insert happen under one lock, so two adds can't both take
 * the last slot.
 */
package app.signaling;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.com.norreto.skylink.sdk.rtc.Peer;
import sg.com.norreto.skylink.sdk.rtc.Utils;

public class PeerPool {

    public Map<String, Peer> peers;
    public PeerPoolConfig config;
    /**
     * Java monitors are reentrant, so hasCapacity can take this lock again while addPeer already
     * holds it.
     */
    public NamedValue lock = new NamedValue("PeerPool");

    public McuPeer mcuPeer;

    public PeerPool( PeerPoolConfig config ) {
        this.config = config;
        this.peers = new ConcurrentHashMap<>(this.config.getMaxPeers());
    }

    public boolean addPeer( Peer peer ) {
        String peerId = peer.peerId;

        if ( this.config.isPeerIdMcu(peerId)) {
            synchronized (lock) {
                // An MCU id must come with an McuPeer, or this cast throws ClassCastException.
                mcuPeer = (McuPeer) peer;
            }
            return true;
        }

        boolean addedOk = true;

        Utils.lockWaiting(lock);
        synchronized (lock) {
            Utils.lockAcquired(lock);
            // With a cap of 4 and 4 peers stored, 4 < 4 fails, so addPeer returns false and
            // nothing is stored. Re-adding an id that is already present also fails when the pool
            // is full.
            if (hasCapacity()) {
                this.peers.put(peer.peerId, peer);
            }
            else {
                addedOk = false;
            }
        }
        Utils.lockReleased(lock);

        return addedOk;
    }


    public Peer removePeer( String peerId ) {

        if ( this.config.isPeerIdMcu(peerId)) {
            Peer p;
            synchronized (lock) {
                p = mcuPeer;
                mcuPeer = null;
            }
            return p;
        }
        else {
            Peer p;
            Utils.lockWaiting(lock);
            synchronized (lock) {
                Utils.lockAcquired(lock);
                // Returns null when no peer has this id.
                p = this.peers.remove(peerId);
            }
            Utils.lockReleased(lock);

            return p;
        }
    }

    public boolean hasCapacity() {
        boolean hasCapacity;

        Utils.lockWaiting(lock);
        synchronized (lock) {
            Utils.lockAcquired(lock);
            hasCapacity = this.peers.size() < this.config.getMaxPeers();
        }
        Utils.lockReleased(lock);

        return hasCapacity;
    }

}
