// Stand-in for the UBIA P2P SDK's com.ubia.p4p.stP4PAVCmd: an audio/video command (7 = play a
// recording from stTimeDay, 9 = move playback to stTimeDay; reqseq tags the frames sent back).
package com.ubia.p4p;

public class stP4PAVCmd {
    public byte command;
    public int stTimeDay;
    public int reqseq;
    public int playrecord;
}
