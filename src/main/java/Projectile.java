/**
 * A renderable projectile that flies from an origin toward a target along a constant-acceleration
 * arc. A trajectory method (computeTrajectory, or one of three others that repeat its computation)
 * fixes the start point on first use, sets horizontal velocity to reach the target's x and y at
 * the end tick, and picks gravity so the height lands on the target's z. An advance method then
 * steps position, vertical velocity, yaw, pitch and animation frame by a tick count and sets
 * launched, after which the trajectory methods only re-aim from the current state. findChild and
 * getLinked build the model for the current frame, pitched. Unrelated static helpers for redraw
 * marking, sprite loading, spawn registration and buffer release are also here.
 */
public final class Projectile extends Renderable {

	double worldX;

	int startTime;

	int originX;

	int originY;

	double velX;

	int originZ;

	int sequenceId;

	int frameIndex;

	int elevation;

	int initialSpeed;

	int graphicId;

	/**
	 * False until an advance method first runs. While it is false, the trajectory methods also set
	 * the start position, altitude and vertical velocity; once it is true they only re-aim from
	 * the current state.
	 */
	boolean launched;

	/**
	 * Horizontal speed, set only by the trajectory methods; the advance methods reuse it unchanged
	 * when computing pitch.
	 */
	double speed;

	double worldY;

	double altitude;

	int ownerId;

	double gravity;

	double velY;

	double velZ;

	AnimationSequence animation;

	int yawAngle;

	int pitchAngle;

	int flightTicks;

	int maxFrames;

	/**
	 * Ticks accumulated toward the end of the current animation frame; leftover ticks carry into
	 * the next frame.
	 */
	int frameAccumulator;

	public static Painter pendingRequest;

	// Flags every root widget whose bounds intersect the given rectangle for redraw.
	static final void markOverlapping(int left, int top, int right, int bottom, short flag) {
		try {
			// right and bottom act as a width and a height. A widget is marked when it overlaps
			// left..left+right and top..top+bottom; the comparisons are strict, so a widget that
			// only touches an edge is not marked. Example: left 10 and right 20 cover x 10 to 30,
			// so a widget at x 25 of width 10 overlaps and one at x 30 does not. A flag of 253 or
			// more returns before anything is marked.
			for (int index = 0; index < client.markCount * -1218672153; ++index) {
				if (flag >= 253) {
					return;
				}
				if (client.rootWidgetWidths[index] + client.rootWidgetXs[index] > left) {
					if (flag >= 253) {
						throw new IllegalStateException();
					}
					if (client.rootWidgetXs[index] < right + left && client.rootWidgetYs[index] + client.rootWidgetHeights[index] > top) {
						if (flag >= 253) {
							throw new IllegalStateException();
						}
						if (client.rootWidgetYs[index] < bottom + top) {
							if (flag >= 253) {
								return;
							}
							client.redrawRoots[index] = true;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("o.bl(").append(')').toString());
		}
	}

	/**
	 * Aims at target (x, y, z) so the projectile arrives at the end tick. While unlaunched, flag
	 * must be 524287, otherwise it returns with nothing changed; once launched, flag is never
	 * checked.
	 */
	final void computeTrajectory(int x, int y, int z, int time, int flag) {
		try {
			if (!this.launched) {
				if (flag != 524287) {
					return;
				}
				// The start point is initialSpeed units from the origin toward the target on the
				// ground plane. Example: origin (0, 0), target (30, 40) and an initial speed of 10
				// give dist 50 and a start of (6, 8). A target on the origin gives dist 0, so the
				// start becomes NaN.
				double dx = x - 695459455 * this.originX;
				double dy = y - -1509906321 * this.originY;
				double dist = Math.sqrt(dy * dy + dx * dx);
				this.worldX = dx * (-168136953 * this.initialSpeed) / dist + 695459455 * this.originX;
				this.worldY = -168136953 * this.initialSpeed * dy / dist + -1509906321 * this.originY;
				this.altitude = this.originZ * -372670003;
			}
			// dt is the number of ticks from time to the end tick given by flightTicks, plus one.
			// When time is one past flightTicks, dt is 0, and the double divisions give infinity
			// or NaN rather than throwing.
			double dt = 1 + 988574467 * this.flightTicks - time;
			// Horizontal velocity covers the remaining straight-line gap in dt ticks; for example,
			// 24 units left over dt 6 gives 4 per tick.
			this.velX = (x - this.worldX) / dt;
			this.velY = (y - this.worldY) / dt;
			this.speed = Math.sqrt(this.velY * this.velY + this.velX * this.velX);
			if (!this.launched) {
				if (flag != 524287) {
					return;
				}
				// The vertical launch speed is set only before launch: the negated horizontal
				// speed times the tangent of the angle taken from elevation.
				this.velZ = -this.speed * Math.tan(-65241469 * this.elevation * 0.02454369);
			}
			// Gravity solves altitude + velZ*dt + 0.5*gravity*dt*dt = z. Example: altitude 0, velZ
			// -4, dt 10 and z 0 give gravity 2*40/100 = 0.8, and -40 + 0.5*0.8*100 = 0 confirms
			// it.
			this.gravity = 2.0 * (z - this.altitude - dt * this.velZ) / (dt * dt);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("o.m(").append(')').toString());
		}
	}

	/**
	 * Moves the projectile dt ticks along its arc and marks it launched. Altitude gains velZ*dt +
	 * 0.5*gravity*dt*dt using the old velZ, which is why velZ is updated only afterwards. When an
	 * animation is present, flag must be below 1 or IllegalStateException is thrown.
	 */
	final void advance(int dt, byte flag) {
		try {
			this.launched = true;

			this.worldX += this.velX * dt;
			this.worldY += this.velY * dt;
			this.altitude += dt * this.gravity * dt * 0.5 + dt * this.velZ;
			this.velZ += this.gravity * dt;

			// The atan2 angles are scaled by 325.949 and masked with 2047 into 0..2047. Yaw adds
			// 1024, half that range, before masking.
			this.yawAngle = 1647064393 * ((int)(Math.atan2(this.velX, this.velY) * 325.949) + 1024 & 2047);
			this.pitchAngle = 1410070721 * ((int)(Math.atan2(this.velZ, this.speed) * 325.949) & 2047);

			if (null != this.animation) {
				if (flag >= 1) {
					throw new IllegalStateException();
				}
				this.frameAccumulator += dt * 1525644407;

				// Consumes whole frames while the accumulated ticks exceed the current frame's
				// length. Stepping past the last frame moves back by animation.priority frames,
				// and a result outside the frame range restarts at 0. Example: with 4 frames and
				// priority 2, index 4 becomes 2; with priority 0 or 5 it becomes 0.
				while (this.frameAccumulator * 454892871 > this.animation.frameLengths[74453289 * this.frameIndex]) {
					if (flag >= 1) {
						throw new IllegalStateException();
					}
					this.frameAccumulator -= 1525644407 * this.animation.frameLengths[this.frameIndex * 74453289];
					this.frameIndex += 1378294553;

					if (this.frameIndex * 74453289 >= this.animation.frameIds.length) {
						if (flag >= 1) {
							return;
						}
						this.frameIndex -= -1860843635 * this.animation.priority;

						if (this.frameIndex * 74453289 >= 0) {
							if (this.frameIndex * 74453289 < this.animation.frameIds.length) {
								continue;
							}
							if (flag >= 1) {
								return;
							}
						}
						this.frameIndex = 0;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("o.d(").append(')').toString());
		}
	}

	/**
	 * Builds the spot-animation model of graphicId for the current frame and tilts it by
	 * pitchAngle, or returns null when no model is available. Yaw is not applied here.
	 */
	@Override
	protected final ModelRenderable findChild(int index) {
		try {
			ModelRenderable model = ColourPalette.loadSpotAnimation(this.graphicId * 841297647, (byte) 1).buildModel(this.frameIndex * 74453289, -851171543);
			if (null == model) return null;

			model.rotatePitch(this.pitchAngle * 1279039297);
			return model;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("o.x(").append(')').toString());
		}
	}

	/**
	 * Same stepping as advance, without the flag checks.
	 */
	final void advanceTime(int dt) {
		this.launched = true;

		this.worldX += this.velX * dt;
		this.worldY += this.velY * dt;
		this.altitude += dt * this.gravity * dt * 0.5 + dt * this.velZ;
		this.velZ += this.gravity * dt;

		this.yawAngle = 1647064393 * ((int)(Math.atan2(this.velX, this.velY) * 325.949) + 1024 & 2047);
		this.pitchAngle = 1410070721 * ((int)(Math.atan2(this.velZ, this.speed) * 325.949) & 2047);

		if (null != this.animation) {
			this.frameAccumulator += dt * 1525644407;

			while (this.frameAccumulator * 454892871 > this.animation.frameLengths[74453289 * this.frameIndex]) {
				this.frameAccumulator -= 1525644407 * this.animation.frameLengths[this.frameIndex * 74453289];
				this.frameIndex += 1378294553;

				if (this.frameIndex * 74453289 >= this.animation.frameIds.length) {
					this.frameIndex -= -1860843635 * this.animation.priority;

					if (this.frameIndex * 74453289 < 0 || this.frameIndex * 74453289 >= this.animation.frameIds.length) {
						this.frameIndex = 0;
					}
				}
			}
		}
	}

	/**
	 * Same computation as computeTrajectory, without the flag guard.
	 */
	final void resetTrajectory(int x, int y, int z, int time) {
		if (!this.launched) {
			double dx = x - 695459455 * this.originX;
			double dy = y - -1509906321 * this.originY;
			double dist = Math.sqrt(dy * dy + dx * dx);
			this.worldX = dx * (-168136953 * this.initialSpeed) / dist + 695459455 * this.originX;
			this.worldY = -168136953 * this.initialSpeed * dy / dist + -1509906321 * this.originY;
			this.altitude = this.originZ * -372670003;
		}
		double dt = 1 + 988574467 * this.flightTicks - time;
		this.velX = (x - this.worldX) / dt;
		this.velY = (y - this.worldY) / dt;
		this.speed = Math.sqrt(this.velY * this.velY + this.velX * this.velX);
		if (!this.launched) {
			this.velZ = -this.speed * Math.tan(-65241469 * this.elevation * 0.02454369);
		}
		this.gravity = 2.0 * (z - this.altitude - dt * this.velZ) / (dt * dt);
	}

	/**
	 * Same computation as computeTrajectory, without the flag guard.
	 */
	final void computeArc(int x, int y, int z, int time) {
		if (!this.launched) {
			double dx = x - 695459455 * this.originX;
			double dy = y - -1509906321 * this.originY;
			double dist = Math.sqrt(dy * dy + dx * dx);
			this.worldX = dx * (-168136953 * this.initialSpeed) / dist + 695459455 * this.originX;
			this.worldY = -168136953 * this.initialSpeed * dy / dist + -1509906321 * this.originY;
			this.altitude = this.originZ * -372670003;
		}
		double dt = 1 + 988574467 * this.flightTicks - time;
		this.velX = (x - this.worldX) / dt;
		this.velY = (y - this.worldY) / dt;
		this.speed = Math.sqrt(this.velY * this.velY + this.velX * this.velX);
		if (!this.launched) {
			this.velZ = -this.speed * Math.tan(-65241469 * this.elevation * 0.02454369);
		}
		this.gravity = 2.0 * (z - this.altitude - dt * this.velZ) / (dt * dt);
	}

	/**
	 * Same computation as computeTrajectory, without the flag guard.
	 */
	final void resetArc(int x, int y, int z, int time) {
		if (!this.launched) {
			double dx = x - 695459455 * this.originX;
			double dy = y - -1509906321 * this.originY;
			double dist = Math.sqrt(dy * dy + dx * dx);
			this.worldX = dx * (-168136953 * this.initialSpeed) / dist + 695459455 * this.originX;
			this.worldY = -168136953 * this.initialSpeed * dy / dist + -1509906321 * this.originY;
			this.altitude = this.originZ * -372670003;
		}
		double dt = 1 + 988574467 * this.flightTicks - time;
		this.velX = (x - this.worldX) / dt;
		this.velY = (y - this.worldY) / dt;
		this.speed = Math.sqrt(this.velY * this.velY + this.velX * this.velX);
		if (!this.launched) {
			this.velZ = -this.speed * Math.tan(-65241469 * this.elevation * 0.02454369);
		}
		this.gravity = 2.0 * (z - this.altitude - dt * this.velZ) / (dt * dt);
	}

	/**
	 * Same stepping as advanceTime, with the accumulator increment folded into the loop header.
	 */
	final void advanceFrames(int dt) {
		this.launched = true;
		this.worldX += this.velX * dt;
		this.worldY += this.velY * dt;
		this.altitude += dt * this.gravity * dt * 0.5 + dt * this.velZ;
		this.velZ += this.gravity * dt;
		this.yawAngle = 1647064393 * ((int)(Math.atan2(this.velX, this.velY) * 325.949) + 1024 & 2047);
		this.pitchAngle = 1410070721 * ((int)(Math.atan2(this.velZ, this.speed) * 325.949) & 2047);
		if (null != this.animation) {
			for (this.frameAccumulator += dt * 1525644407; this.frameAccumulator * 454892871 > this.animation.frameLengths[74453289 * this.frameIndex];) {
				this.frameAccumulator -= 1525644407 * this.animation.frameLengths[this.frameIndex * 74453289];
				this.frameIndex += 1378294553;
				if (this.frameIndex * 74453289 >= this.animation.frameIds.length) {
					this.frameIndex -= -1860843635 * this.animation.priority;
					if (this.frameIndex * 74453289 < 0 || this.frameIndex * 74453289 >= this.animation.frameIds.length) {
						this.frameIndex = 0;
					}
				}
			}
		}
	}

	/**
	 * Resolves the group name to an id, then the file name to an id within that group, and passes
	 * both to Settings.loadSpriteArray.
	 */
	public static StateSnapshot[] loadSpriteArray(Archive archive, String group, String file, int flag) {
		try {
			int id = archive.getGroupId(group, (byte) -37);
			return Settings.loadSpriteArray(archive, id, archive.getFileIdInGroup(id, file, 1268525316));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("o.i(").append(')').toString());
		}
	}

	/**
	 * Inserts or updates a pending spawn keyed by plane, tile x, tile y and scene layer.
	 */
	static final void registerSpot(int plane, int x, int y, int layer, int id, int orientation, int objectType, int startCycle, int endCycle, int flag) {
		try {
			// Scans client.pendingSpawns in order for an entry whose plane, x (dirtyFlag), y
			// (originX) and layer (kind) all match; the first match wins. flag must be below
			// -357354121, or the first entry visited throws.
			EntityState found = null;
			for (EntityState entry = (EntityState) client.pendingSpawns.firstNode(); null != entry; entry = (EntityState) client.pendingSpawns.advanceCursor()) {
				if (flag >= -357354121) {
					throw new IllegalStateException();
				}
				if (-1030782457 * entry.lastPlane == plane && -192503731 * entry.dirtyFlag == x) {
					if (flag >= -357354121) {
						throw new IllegalStateException();
					}
					if (-1250086609 * entry.originX == y) {
						if (flag >= -357354121) {
							throw new IllegalStateException();
						}
						if (layer == -1955675063 * entry.kind) {
							if (flag >= -357354121) {
								throw new IllegalStateException();
							}
							found = entry;
							break;
						}
					}
				}
			}

			if (found == null) {
				if (flag >= -357354121) {
					throw new IllegalStateException();
				}
				// A new entry has only its four key fields set when BuildChannel.decodeState runs,
				// so decodeState sees the key but not the id, orientation, type or cycles assigned
				// below. The entry is then appended at the tail.
				found = new EntityState();
				found.lastPlane = plane * 1620986807;
				found.kind = 439381497 * layer;
				found.dirtyFlag = 719689861 * x;
				found.originX = 1311880655 * y;
				BuildChannel.decodeState(found, -1458649162);
				client.pendingSpawns.addTail(found);
			}

			// These five fields are overwritten for found and new entries alike, so a repeat call
			// with the same key replaces the earlier values.
			found.id = id * -2141469419;
			found.orientation = orientation * 1737166965;
			found.objectType = -1606860263 * objectType;
			found.startCycle = 1215205777 * startCycle;
			found.endCycle = 712308019 * endCycle;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("o.ac(").append(')').toString());
		}
	}

	/**
	 * Sets these shared arrays in Settings, MouseWheel and Registry to null; any later reader
	 * finds null.
	 */
	public static void clearCaches(byte flag) {
		try {
			Settings.offsetsX = null;
			Settings.offsetsY = null;
			Settings.palette = null;
			MouseWheel.buffer = null;
			Settings.frameHeights = null;
			Registry.buffers = (byte[][]) null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("o.s(").append(')').toString());
		}
	}

	/**
	 * Stores the launch parameters with launched false, the animation at frame 0 and an empty
	 * accumulator. It then loads the spot-animation definition of graphicId: an animation id of -1
	 * leaves animation null, so the advance methods skip frame stepping.
	 */
	Projectile(int graphicId, int startTime, int originX, int originY, int originZ, int sequenceId, int flightTicks, int elevation, int initialSpeed, int ownerId, int maxFrames) {
		try {
			this.launched = false;
			this.frameIndex = 0;
			this.frameAccumulator = 0;
			this.graphicId = -581844977 * graphicId;
			this.startTime = startTime * -1782427913;
			this.originX = originX * -108404353;
			this.originY = 1674425999 * originY;
			this.originZ = originZ * -488156411;
			this.sequenceId = 1442110543 * sequenceId;
			this.flightTicks = flightTicks * 1204162475;
			this.elevation = elevation * 1177698347;
			this.initialSpeed = initialSpeed * -628765001;
			this.ownerId = -1794357917 * ownerId;
			this.maxFrames = maxFrames * -783534405;
			this.launched = false;
			int animationId = ColourPalette.loadSpotAnimation(this.graphicId * 841297647, (byte) 1).animationId * 1536706743;
			if (animationId != -1) {
				this.animation = AnimationSequence.loadSequence(animationId);
			} else {
				this.animation = null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("o.<init>(").append(')').toString());
		}
	}

	/**
	 * Same model building as findChild.
	 */
	@Override
	protected final ModelRenderable getLinked() {
		ModelRenderable model = ColourPalette.loadSpotAnimation(this.graphicId * 841297647, (byte) 1).buildModel(this.frameIndex * 74453289, 437425335);
		if (null == model) return null;

		model.rotatePitch(this.pitchAngle * 1279039297);
		return model;
	}

}
