/*
 * Hands out integer slot numbers from a boolean table where true means free, doubling the table
 * when every slot is taken. One lock object guards the table and the scan start, and all three
 * methods hold it.
 */
package it.brilevik.gatemarket.util;

import unnamed.EmptySerializable;

class AvailabilityPool {
	private boolean[] available;
	private EmptySerializable lock;
	private int lastAllocated = 0;
	
    public AvailabilityPool(int size) {
		this.lock = new EmptySerializable();
		available = new boolean[size];
        int i = 0;
        while (i<size) available[i++]=true;
    }

    protected int nextAvailable() {
        synchronized(lock) {
            boolean currentCycle    = false;
            int candidateIdx = (lastAllocated<available.length)?lastAllocated:0;
            // Example: size 2, both slots taken, scan start 1: check 1, wrap to 0, come back to 1,
            // so the table grows to 4 and the scan resumes at 2, which is returned.
            while(!currentCycle) {
                currentCycle = isAvailable(candidateIdx);
                candidateIdx += (currentCycle)?0:1;
                if (candidateIdx==available.length) candidateIdx = 0;
                if (candidateIdx==lastAllocated && !currentCycle) {
                    // every slot is taken: double the pool size
                    System.out.println("raddoppio pool");
                    int size = available.length;
                    boolean[] doubled = new boolean[2*size];
                    System.arraycopy(available, 0, doubled, 0, size);
                    for (int j=available.length; j<doubled.length; j++)
                        doubled[j]=true;
                    available = doubled;
                    candidateIdx = (lastAllocated+1<available.length)?lastAllocated+1:0;
				}
            }
            setAvailable(candidateIdx, false);
            lastAllocated = candidateIdx;
            return candidateIdx;
        }
    }

    protected void setAvailable(int idx, boolean isAvailable) {
		synchronized(lock) {
            available[idx] = isAvailable;
            // A released slot becomes the scan start, so the next allocation checks it first and
            // reuses it.
            if (isAvailable)
                lastAllocated = idx;
        }
    }

    private boolean isAvailable(int idx) {
		synchronized(lock) {
            return available[idx];
        }
    }
}
