package com.draratro.esremote.str;

interface IEsRemoteCommLog {
    void text(String txt);
    void visible();
    void invisible();
    void scrollUp();
    void scrollDown();
}
