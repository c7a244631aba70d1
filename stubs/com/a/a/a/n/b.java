package com.a.a.a.n;

/**
 * Stand-in for the Discord IPC library's event listener (outside code): ak() is called once the
 * client has connected and Discord reported it ready.
 */
public interface b {

    void ak();
}
