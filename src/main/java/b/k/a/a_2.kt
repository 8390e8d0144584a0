package b.k.a

// The type of MyMediaActivity.getAudioList's loader parameter; no member of it is used.
class a_2
