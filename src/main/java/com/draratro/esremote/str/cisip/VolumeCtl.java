/*
 * Moves a volume value one step up or down along one of two fixed ladders, converting between
 * ladder positions and values. In the data ladder a value is a VolumeCurve entry plus 230,
 * spanning -920 to 230, and VOL_DATA_MIN serves as a marker below the lowest entry. In the step
 * ladder the value is the VolumeStepCurve entry itself, spanning 0 to 74. Each stepping method
 * finds the current position with a direction-aware lookup, moves one index, clamps at the ends
 * and reads the value back.
 */
package com.draratro.esremote.str.cisip;

public class VolumeCtl {

	public static final int VOL_DIRECTION_UP = 1;
	public static final int VOL_DIRECTION_DOWN = 0;

	private static final int _VOL_STEP_MAX = 74;
	private static final int dB_ = 10;
	/**
	 * This marks the bottom of the data ladder: ESRVolumeDataDown returns it below index 0, and
	 * ESRVolumeDataUp treats it as position -1 so the next step lands on -920.
	 */
	private static final int VOL_DATA_MIN = 32768;
	
	private static final int[]	VolumeCurve = {
	   -1150, -1050, -950, -850, -800,
		-750, -700, -650, -600, -550,
		-500, -450, -420, -400, -380,
		-360, -340, -320, -300, -280,
		-260, -250, -240, -230, -220,
		-210, -200, -190, -180, -170,
		-160, -150, -140, -130, -120,
		-110, -100,  -90,  -80,  -70,
		 -60,  -50,  -40,  -30,  -20,
		 -10,    0
	};

	/**
	 * Forty-five steps: 0 to 60 in twos for indices 0 to 30, then 61 to 74 in ones.
	 */
	private static final  int[] VolumeStepCurve = {
		0, 				// 0
		0+(1*2), 		// 1
		0+(2*2), 		// 2
		0+(3*2), 		// 3
		0+(4*2), 		// 4
		0+(5*2), 		// 5
		0+(6*2), 		// 6
		0+(7*2), 		// 7
		0+(8*2), 		// 8
		0+(9*2), 		// 9
		0+(10*2), 		// 10
		0+(11*2), 		// 11
		0+(12*2), 		// 12
		0+(13*2), 		// 13
		0+(14*2), 		// 14
		0+(15*2), 		// 15
		0+(16*2), 		// 16
		0+(17*2), 		// 17
		0+(18*2), 		// 18
		0+(19*2), 		// 19
		0+(20*2), 		// 20
		0+(21*2), 		// 21
		0+(22*2), 		// 22
		0+(23*2), 		// 23
		0+(24*2), 		// 24
		0+(25*2), 		// 25
		0+(26*2), 		// 26
		0+(27*2), 		// 27
		0+(28*2), 		// 28
		0+(29*2), 		// 29
		0+(30*2), 		// 30
		 0+(30*2) + 1, 		// 31
		 0+(30*2) + 2, 		// 32
		 0+(30*2) + 3, 		// 33
		 0+(30*2) + 4, 		// 34
		 0+(30*2) + 5, 		// 35
		 0+(30*2) + 6, 		// 36
		 0+(30*2) + 7, 		// 37
		 0+(30*2) + 8, 		// 38
		 0+(30*2) + 9, 		// 39
		 0+(30*2) + 10, 	// 40
		 0+(30*2) + 11,   // 41
		 0+(30*2) + 12, 	// 42
		 0+(30*2) + 13, 	// 43
		 0+(30*2) + 14 	// 44
	};


	static public int getVolumeAtIndex(int index)
	{
		int volume;
		// Indices past the end clamp to the top entry; a negative index throws
		// ArrayIndexOutOfBoundsException.
		if (index < VolumeCurve.length) {
			volume = VolumeCurve[index];
		} else {
			volume = VolumeCurve[VolumeCurve.length - 1];
		}
		volume += 10 * 23;

		return volume;
	}

	
	static public int getVolumeIndex(int dir, int volume)
	{
		int index = 0;
		int i = volume - 10 * 23;
		// Values below -920 give index 0, and values at or above 230 give the last index, 46.
		if ( VolumeCurve[0] + 10 * 23 <= volume) {
			
			if (VolumeCurve[VolumeCurve.length - 1] > i) {
				for (int j = 0; j < VolumeCurve.length - 1; j++) {
					if (i == VolumeCurve[j]) {
						index = j;
						break;
					} else if ((VolumeCurve[j] < i) && (i < VolumeCurve[j + 1]))  {
						// Between two entries, UP picks the lower index and DOWN the upper, so the
						// caller's one-step move lands on a neighbour. Volume -5 sits between -240
						// (index 22) and -230 (index 23), so stepping up gives 0 and stepping down
						// gives -10.
						switch(dir) {
							case VOL_DIRECTION_UP: index = j; break;
							case VOL_DIRECTION_DOWN: 
							default: index = j + 1; break;
						}

						break;
					}
				}
			} else {
				index = VolumeCurve.length - 1;
			}
		}
		return index;
	}

	static public int getVolumeStepAtIndex(int index)
	{
		int volume;
		if (index < VolumeStepCurve.length) {
			volume = VolumeStepCurve[index];
		} else {
			volume = VolumeStepCurve[VolumeStepCurve.length - 1];
		}

		return volume;
	}

	static public int getVolumeStepIndex(int dir, int volume)
	{
		int index = 0;
		for (int i = 0; i < VolumeStepCurve.length - 1; i++) {
			if (volume == VolumeStepCurve[i]) {
				index = i;
				break;
			} else if ((VolumeStepCurve[i] < volume) && (volume < VolumeStepCurve[i + 1])) {
				switch(dir) {
					case VOL_DIRECTION_UP: index = i; break;
					case VOL_DIRECTION_DOWN:
					default: index = i + 1; break;
				}

				break;
			}
		}

		// The loop stops before the last entry, so 74 and anything above are caught here. Negative
		// values match nothing and keep index 0.
		if(VolumeStepCurve[VolumeStepCurve.length - 1] <= volume) {
			index = VolumeStepCurve.length - 1;
		}
		return index;
	}

	/*******************************************************************
	 * Function ESRVolumeDataUp 
	 * Description (next step up the volume curve)
	 * 
	 *******************************************************************/
	static public int ESRVolumeDataUp(int nVol) {
		return ESRVolumeDataUp(nVol, 10 * 23);
	}

	static public int ESRVolumeDataUp(int nVol, int MaxVol) {
		int vci = (nVol == VOL_DATA_MIN) ? -1 : getVolumeIndex(VOL_DIRECTION_UP, nVol);
		if (vci + 1 < VolumeCurve.length) {
			vci++;
		}
		int adjVol = getVolumeAtIndex(vci);
		// MaxVol caps the result: with MaxVol 100, stepping up from 100 computes 110 and returns
		// 100.
		return (MaxVol < adjVol) ? MaxVol : adjVol;

	}

	/*******************************************************************
	 * Function ESRVolumeDataDown 
	 * Description (next step down the volume curve)
	 * 
	 *******************************************************************/
	static public int ESRVolumeDataDown(int nVol) {
		int vci = getVolumeIndex(VOL_DIRECTION_DOWN, nVol);

		// getVolumeIndex maps the marker itself to index 46, so it must be tested by value to stay
		// at the bottom.
		if (vci == 0 || nVol == VOL_DATA_MIN) {
			return VOL_DATA_MIN;
		}

		return getVolumeAtIndex(vci - 1);
	}

	/*******************************************************************
	 * Function ESRVolumeStepUp 
	 * Description (current volume to upward)
	 * 
	 *******************************************************************/
	static public int ESRVolumeStepUp(int nVol) {
		// From 7, UP finds index 3 and the result is 8; at 74 the index cannot rise, so the value
		// stays 74.
		int vci = getVolumeStepIndex(VOL_DIRECTION_UP, nVol);
		if (vci + 1 < VolumeStepCurve.length ) {
			vci++;
		}
		int adjVol = getVolumeStepAtIndex(vci);
		return adjVol;
	}

	/*******************************************************************
	 * Function ESRVolumeStepDown 
	 * Description (current volume to downward)
	 * 
	 *******************************************************************/
	static public int ESRVolumeStepDown(int nVol) {
		// From 7, DOWN finds index 4 and the result is 6; at 0 the value stays 0.
		int vci = getVolumeStepIndex(VOL_DIRECTION_DOWN, nVol);
		if (vci > 0) {
			vci--;
		}
		return getVolumeStepAtIndex(vci);
	}

}
