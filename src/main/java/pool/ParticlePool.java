/*
 * Pool of Particle objects built on GenericPool directly, so it has no owner link or recycled
 * flag. Particles are shown when obtained and hidden when recycled.
 */
package pool;

import items.Particle;

import util.GenericPool;

public class ParticlePool extends GenericPool {

	@Override
	protected void onHandleObtainItem(Object object) {
		initParticle((Particle) object);
	}

	@Override
	protected void onHandleRecycleItem(Object object) {
		resetParticle((Particle) object);
	}

	@Override
	protected Particle onAllocatePoolItem() {
		Particle particle = new Particle();
		// Color and the ignore-update flag are set once at allocation and are not reset on obtain
		// or recycle, so every reuse keeps them.
		particle.setColor(0.8f, 0.8f, 0.9f);
		particle.setIgnoreUpdate(true);

		return particle;
	}
	
	protected void initParticle(Particle object) {
		super.onHandleObtainItem(object);
		object.setVisible(true);
	}

	protected void resetParticle(Particle object) {
		// Hiding comes before the base recycle hook, the reverse of initParticle, which runs the
		// base hook before showing.
		object.setVisible(false);

		super.onHandleRecycleItem(object);
	}

}
