/**
 * A lit model, ready to draw: vertices, faces with their lit colours (colour3 -1 means a flat
 * face drawn with colour1, -2 a hidden face), priorities, alphas and textures, the skeleton groups
 * that animation frames move, and the bounds. The height lives in the inherited state field, in
 * its encoded form (value * 1087325, read back with * -31623947).
 *
 * Animation works on one of two shared scratch models (copyModel and copyModelShallow), so the
 * cached lit model is never changed; a copy is valid until the next copy into the same slot.
 * Drawing projects the vertices, records the tag of a model under the mouse (entryKeys) and hands
 * each visible face to the 3D rasterizer (Rasterizer3D.drawModelFace).
 */
public class ModelRenderable extends Renderable {
	/** Picking: set per frame by the scene draw when the mouse is inside the viewport. */
	static boolean selected = false;
	static int selectX = 0;
	static int selectY = 0;
	/** Tags of the models drawn under the mouse this frame, in draw order. */
	public static int entryCount = 0;
	/**
	 * Fixed capacity; see the bound check where tags are recorded.
	 */
	public static int[] entryKeys = new int[1000];

	static ModelRenderable sharedA = new ModelRenderable();
	static ModelRenderable sharedB = new ModelRenderable();

	/** Origin of the current frame's transforms (transform type 0 sets it). */
	static int originX;
	static int originY;
	static int originZ;

	static int[] projectedX = new int[4096];
	static int[] projectedY = new int[4096];
	static int[] projectedZ = new int[4096];

	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int faceCount;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	int[] faceColor1;
	int[] faceColor2;
	int[] faceColor3;
	byte[] facePriorities;
	byte[] faceAlphas;
	/** Alpha array owned by this model, reused when alphas are copied into it. */
	private byte[] alphaBuffer;
	short[] faceTextures;
	byte[] textureIndices;
	byte priority;
	/** Vertex indices per skeleton label, and face indices per label (alpha frames). */
	int[][] vertexGroups;
	int[][] faceGroups;

	boolean boundsReady;
	int bottomY;
	int radius;
	int diameter;
	int minX;
	int maxX;
	int minZ;
	int maxZ;

	ModelRenderable() {
	}

	/**
	 * A model placed in the scene on its own draws itself.
	 */
	protected ModelRenderable getLinked() {
		return this;
	}

	protected ModelRenderable findChild(int guard) {
		return this;
	}

	/**
	 * Takes the geometry of built model data; the colours are filled in by ModelBuilder.build.
	 */
	ModelRenderable(ModelBuilder data) {
		this.vertexCount = data.vertexCount;
		this.vertexX = data.vertexX.clone();
		this.vertexY = data.vertexY.clone();
		this.vertexZ = data.vertexZ.clone();
		this.faceCount = data.faceCount;
		this.faceA = data.faceA.clone();
		this.faceB = data.faceB.clone();
		this.faceC = data.faceC.clone();
		this.faceColor1 = new int[this.faceCount];
		this.faceColor2 = new int[this.faceCount];
		this.faceColor3 = new int[this.faceCount];
		// Priorities, alphas and textures are the builder's own arrays, not copies; alphas change
		// only on a copy made with shareAlphas false.
		this.facePriorities = data.facePriorities;
		this.faceAlphas = data.faceAlphas;
		this.faceTextures = data.faceTextures;
		this.textureIndices = data.textureIndices;
		this.priority = data.priority;
		// Without labels the groups are null, and applyFrame then does nothing.
		this.vertexGroups = groups(data.vertexLabels, this.vertexCount);
		this.faceGroups = groups(data.faceLabels, this.faceCount);
	}

	/**
	 * Turns one label per entry into the list of entries per label.
	 */
	static int[][] groups(int[] labels, int count) {
		if (labels == null) {
			return null;
		}
		// Labels index a 256-entry count table, so each label must lie in 0..255; anything else
		// throws ArrayIndexOutOfBoundsException.
		int[] sizes = new int[256];
		int top = 0;

		for(int index = 0; index < count; ++index) {
			int label = labels[index];
			++sizes[label];
			if (label > top) {
				top = label;
			}
		}

		// Labels below the highest that have no entries get empty arrays rather than null, so the
		// transform loops need no null check.
		int[][] result = new int[top + 1][];

		for(int label = 0; label <= top; ++label) {
			result[label] = new int[sizes[label]];
			// The counts are reset here and reused as the write cursor of each group in the fill
			// pass below.
			sizes[label] = 0;
		}

		for(int index = 0; index < count; ++index) {
			int label = labels[index];
			result[label][sizes[label]++] = index;
		}

		return result;
	}

	/**
	 * Copies this model into the first shared slot for animation: the vertices are copied, the
	 * faces shared. With shareAlphas false the face alphas are copied too (an alpha frame will
	 * change them).
	 */
	public ModelRenderable copyModel(boolean shareAlphas) {
		return this.copyInto(sharedA, shareAlphas);
	}

	/**
	 * As copyModel, into the second shared slot, so two animated models can be alive at once
	 * (e.g. a spot animation drawn over an animated actor).
	 */
	public ModelRenderable copyModelShallow(boolean shareAlphas) {
		return this.copyInto(sharedB, shareAlphas);
	}

	/**
	 * A new model of its own (not a shared slot) with copied vertices, for models that are kept,
	 * e.g. placed in the scene after contour(). Alphas are copied unless shareAlphas.
	 */
	public ModelRenderable copy(boolean shareAlphas) {
		ModelRenderable target = new ModelRenderable();
		// Exact-size arrays, so copyInto finds them large enough and adds no spare.
		target.vertexX = new int[this.vertexCount];
		target.vertexY = new int[this.vertexCount];
		target.vertexZ = new int[this.vertexCount];
		if (!shareAlphas && this.faceAlphas != null) {
			target.alphaBuffer = new byte[this.faceCount];
		}
		return this.copyInto(target, shareAlphas);
	}

	/**
	 * Lays the model over the ground: each vertex is moved by the ground height under it (tile
	 * heights interpolated between corners, world position = vertex + (x, y)) minus height, the
	 * ground height at the model's base.
	 */
	public void contour(int[][] heights, int x, int height, int y) {
		// The last usable tile is one before the edge, because interpolation also reads tileX + 1
		// and tileY + 1.
		int maxTileX = heights.length - 2;
		int maxTileY = heights[0].length - 2;

		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int worldX = this.vertexX[vertex] + x;
			int worldY = this.vertexZ[vertex] + y;
			int tileX = worldX >> 7;
			int tileY = worldY >> 7;
			if (tileX < 0) {
				tileX = 0;
				worldX = 0;
			} else if (tileX > maxTileX) {
				tileX = maxTileX;
				// Past the edge the position is clamped to the last unit of the last tile, so the
				// fraction is 127.
				worldX = (maxTileX << 7) + 127;
			}
			if (tileY < 0) {
				tileY = 0;
				worldY = 0;
			} else if (tileY > maxTileY) {
				tileY = maxTileY;
				worldY = (maxTileY << 7) + 127;
			}
			int fractionX = worldX & 127;
			int fractionY = worldY & 127;
			// E.g. worldX 300: tile 2, fraction 44, so south = (h[2] * 84 + h[3] * 44) >> 7.
			int south = heights[tileX][tileY] * (128 - fractionX) + heights[tileX + 1][tileY] * fractionX >> 7;
			int north = heights[tileX][tileY + 1] * (128 - fractionX) + heights[tileX + 1][tileY + 1] * fractionX >> 7;
			int ground = south * (128 - fractionY) + north * fractionY >> 7;
			this.vertexY[vertex] += ground - height;
		}
		this.boundsReady = false;
	}

	ModelRenderable copyInto(ModelRenderable target, boolean shareAlphas) {
		// Grown with 100 spare entries so slightly larger models reuse the slot; the arrays can
		// then be longer than vertexCount, so loops must bound by vertexCount.
		if (target.vertexX == null || target.vertexX.length < this.vertexCount) {
			int size = this.vertexCount + 100;
			target.vertexX = new int[size];
			target.vertexY = new int[size];
			target.vertexZ = new int[size];
		}
		target.vertexCount = this.vertexCount;
		System.arraycopy(this.vertexX, 0, target.vertexX, 0, this.vertexCount);
		System.arraycopy(this.vertexY, 0, target.vertexY, 0, this.vertexCount);
		System.arraycopy(this.vertexZ, 0, target.vertexZ, 0, this.vertexCount);

		if (shareAlphas || this.faceAlphas == null) {
			target.faceAlphas = this.faceAlphas;
		} else {
			if (target.alphaBuffer == null || target.alphaBuffer.length < this.faceCount) {
				target.alphaBuffer = new byte[this.faceCount + 100];
			}
			// The target's own buffer holds the alphas, so an alpha frame leaves the source
			// model's alphas as they were.
			target.faceAlphas = target.alphaBuffer;
			System.arraycopy(this.faceAlphas, 0, target.faceAlphas, 0, this.faceCount);
		}

		target.faceCount = this.faceCount;
		// Face arrays are shared, so only vertices and alphas may be changed on a copy.
		target.faceA = this.faceA;
		target.faceB = this.faceB;
		target.faceC = this.faceC;
		target.faceColor1 = this.faceColor1;
		target.faceColor2 = this.faceColor2;
		target.faceColor3 = this.faceColor3;
		target.facePriorities = this.facePriorities;
		target.faceTextures = this.faceTextures;
		target.textureIndices = this.textureIndices;
		target.priority = this.priority;
		target.vertexGroups = this.vertexGroups;
		target.faceGroups = this.faceGroups;
		target.state = this.state;
		target.boundsReady = false;
		return target;
	}

	/**
	 * Applies one frame of a frame set: each of its transforms in order, over the vertex (or face)
	 * groups that the skeleton names for it.
	 */
	public void applyFrame(FrameSet frameSet, int frame) {
		if (this.vertexGroups == null || frame == -1) {
			return;
		}
		SpriteFrames frames = frameSet.frames[frame];
		DataLoader skeleton = frames.descriptors;
		originX = 0;
		originY = 0;
		originZ = 0;

		for(int index = 0; index < frames.frameCount; ++index) {
			int transform = frames.frameIds[index];
			this.transform(skeleton.keys[transform], skeleton.labels[transform], frames.xOffsets[index], frames.yOffsets[index], frames.zOffsets[index]);
		}

		this.boundsReady = false;
	}

	/**
	 * Applies two frames at once: the first set's transforms whose ids are not in mask, then the
	 * second set's transforms whose ids are in mask (origin transforms always run). mask is sorted
	 * and ends with a large sentinel.
	 */
	public void applyBlendedFrames(FrameSet first, int firstFrame, FrameSet second, int secondFrame, int[] mask) {
		if (firstFrame == -1) {
			return;
		}
		if (mask == null || second == null || secondFrame == -1) {
			this.applyFrame(first, firstFrame);
			return;
		}
		if (this.vertexGroups == null) {
			return;
		}
		SpriteFrames frames = first.frames[firstFrame];
		SpriteFrames others = second.frames[secondFrame];
		DataLoader skeleton = frames.descriptors;
		originX = 0;
		originY = 0;
		originZ = 0;
		int maskIndex = 0;
		// The mask is read from its start again for each pass and never rewound within one, so
		// frameIds must ascend too. An empty mask throws on this first read.
		int next = mask[maskIndex++];

		for(int index = 0; index < frames.frameCount; ++index) {
			int transform = frames.frameIds[index];
			while (transform > next) {
				next = maskIndex < mask.length ? mask[maskIndex++] : Integer.MAX_VALUE;
			}
			// Origin transforms (key 0) run in both passes, so the second set's rotations and
			// scales turn about their own pivot.
			if (transform != next || skeleton.keys[transform] == 0) {
				this.transform(skeleton.keys[transform], skeleton.labels[transform], frames.xOffsets[index], frames.yOffsets[index], frames.zOffsets[index]);
			}
		}

		// The origin is reset so the second set never pivots about a point the first set left
		// behind.
		originX = 0;
		originY = 0;
		originZ = 0;
		maskIndex = 0;
		next = mask[maskIndex++];
		DataLoader otherSkeleton = others.descriptors;

		for(int index = 0; index < others.frameCount; ++index) {
			int transform = others.frameIds[index];
			while (transform > next) {
				next = maskIndex < mask.length ? mask[maskIndex++] : Integer.MAX_VALUE;
			}
			if (transform == next || otherSkeleton.keys[transform] == 0) {
				this.transform(otherSkeleton.keys[transform], otherSkeleton.labels[transform], others.xOffsets[index], others.yOffsets[index], others.zOffsets[index]);
			}
		}

		this.boundsReady = false;
	}

	/**
	 * One transform of a frame. Types: 0 sets the origin to the centre of the groups plus the
	 * offset, 1 translates, 2 rotates about the origin (angles in 1/256 turns: roll about z, then
	 * pitch about x, then yaw about y), 3 scales about the origin (128 = 1), 5 adds dx * 8 to
	 * the alpha of the groups' faces.
	 */
	void transform(int type, int[] labels, int dx, int dy, int dz) {
		int count = labels.length;

		if (type == 0) {
			int total = 0;
			originX = 0;
			originY = 0;
			originZ = 0;

			for(int index = 0; index < count; ++index) {
				int label = labels[index];
				if (label < this.vertexGroups.length) {
					int[] vertices = this.vertexGroups[label];
					for(int v = 0; v < vertices.length; ++v) {
						int vertex = vertices[v];
						originX += this.vertexX[vertex];
						originY += this.vertexY[vertex];
						originZ += this.vertexZ[vertex];
						++total;
					}
				}
			}

			if (total > 0) {
				// The origin is the truncated mean of the named vertices, e.g. x 10 and 21 give 31
				// / 2 = 15, plus the offset. A vertex named by two labels counts twice.
				originX = originX / total + dx;
				originY = originY / total + dy;
				originZ = originZ / total + dz;
			} else {
				originX = dx;
				originY = dy;
				originZ = dz;
			}
		} else if (type == 1) {
			for(int index = 0; index < count; ++index) {
				int label = labels[index];
				if (label < this.vertexGroups.length) {
					int[] vertices = this.vertexGroups[label];
					for(int v = 0; v < vertices.length; ++v) {
						int vertex = vertices[v];
						this.vertexX[vertex] += dx;
						this.vertexY[vertex] += dy;
						this.vertexZ[vertex] += dz;
					}
				}
			}
		} else if (type == 2) {
			// Frame angles are 1/256 turns; times 8 they index the 2048-step tables, e.g. 64
			// becomes 512, a quarter turn. The largest, 255, becomes 2040, still in range.
			int pitch = (dx & 255) * 8;
			int yaw = (dy & 255) * 8;
			int roll = (dz & 255) * 8;

			for(int index = 0; index < count; ++index) {
				int label = labels[index];
				if (label < this.vertexGroups.length) {
					int[] vertices = this.vertexGroups[label];
					for(int v = 0; v < vertices.length; ++v) {
						int vertex = vertices[v];
						int x = this.vertexX[vertex] - originX;
						int y = this.vertexY[vertex] - originY;
						int z = this.vertexZ[vertex] - originZ;
						// The order roll, pitch, yaw matches the frame data; swapping the steps
						// gives different poses.
						if (roll != 0) {
							int sin = Trigonometry.sine[roll];
							int cos = Trigonometry.cosine[roll];
							// The sum is formed before the shift, since + binds tighter than >>;
							// the tables carry 16 fraction bits.
							int rotated = y * sin + x * cos >> 16;
							y = y * cos - x * sin >> 16;
							x = rotated;
						}
						if (pitch != 0) {
							int sin = Trigonometry.sine[pitch];
							int cos = Trigonometry.cosine[pitch];
							int rotated = y * cos - z * sin >> 16;
							z = y * sin + z * cos >> 16;
							y = rotated;
						}
						if (yaw != 0) {
							int sin = Trigonometry.sine[yaw];
							int cos = Trigonometry.cosine[yaw];
							int rotated = z * sin + x * cos >> 16;
							z = z * cos - x * sin >> 16;
							x = rotated;
						}
						this.vertexX[vertex] = x + originX;
						this.vertexY[vertex] = y + originY;
						this.vertexZ[vertex] = z + originZ;
					}
				}
			}
		} else if (type == 3) {
			for(int index = 0; index < count; ++index) {
				int label = labels[index];
				if (label < this.vertexGroups.length) {
					int[] vertices = this.vertexGroups[label];
					for(int v = 0; v < vertices.length; ++v) {
						int vertex = vertices[v];
						// Scaling works on offsets from the origin with the multiply first; e.g.
						// vertex 100, origin 40, dx 64 gives 60 * 64 / 128 + 40 = 70.
						this.vertexX[vertex] = (this.vertexX[vertex] - originX) * dx / 128 + originX;
						this.vertexY[vertex] = (this.vertexY[vertex] - originY) * dy / 128 + originY;
						this.vertexZ[vertex] = (this.vertexZ[vertex] - originZ) * dz / 128 + originZ;
					}
				}
			}
		} else if (type == 5) {
			if (this.faceGroups != null && this.faceAlphas != null) {
				for(int index = 0; index < count; ++index) {
					int label = labels[index];
					if (label < this.faceGroups.length) {
						int[] faces = this.faceGroups[label];
						for(int f = 0; f < faces.length; ++f) {
							int face = faces[f];
							// Each unit of dx is 8 alpha steps, clamped to 0..255; e.g. alpha 200
							// with dx 10 gives 280, stored as 255. With alphas shared (shareAlphas
							// true), this writes into the array the source model also uses.
							int alpha = (this.faceAlphas[face] & 255) + dx * 8;
							if (alpha < 0) {
								alpha = 0;
							} else if (alpha > 255) {
								alpha = 255;
							}
							this.faceAlphas[face] = (byte) alpha;
						}
					}
				}
			}
		}
	}

	/**
	 * Quarter turns about the vertical axis (x, z) -> (z, -x), used for object orientations.
	 */
	public void rotate90() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int x = this.vertexX[vertex];
			this.vertexX[vertex] = this.vertexZ[vertex];
			// (x, z) becomes (z, -x); rotate270 below is its inverse, (x, z) becomes (-z, x).
			this.vertexZ[vertex] = -x;
		}
		this.boundsReady = false;
	}

	public void rotate180() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] = -this.vertexX[vertex];
			this.vertexZ[vertex] = -this.vertexZ[vertex];
		}
		this.boundsReady = false;
	}

	public void rotate270() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int z = this.vertexZ[vertex];
			this.vertexZ[vertex] = this.vertexX[vertex];
			this.vertexX[vertex] = -z;
		}
		this.boundsReady = false;
	}

	/**
	 * Turns the model about the x axis by angle (2048 = full turn), e.g. a projectile's pitch.
	 */
	public void rotatePitch(int angle) {
		// The mask wraps negative angles into 0..2047 as well.
		int sin = Trigonometry.sine[angle & 2047];
		int cos = Trigonometry.cosine[angle & 2047];

		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int y = this.vertexY[vertex];
			int z = this.vertexZ[vertex];
			this.vertexY[vertex] = y * cos - z * sin >> 16;
			this.vertexZ[vertex] = y * sin + z * cos >> 16;
		}
		this.boundsReady = false;
	}

	/**
	 * Scales each axis by factor / 128.
	 */
	public void scale(int x, int y, int z) {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] = this.vertexX[vertex] * x / 128;
			this.vertexY[vertex] = this.vertexY[vertex] * y / 128;
			this.vertexZ[vertex] = this.vertexZ[vertex] * z / 128;
		}
		this.boundsReady = false;
	}

	/**
	 * Computes the bounds: the height above the base (y grows downwards, so height is -min y),
	 * the lowest point, the horizontal extent and radius. The height goes into state.
	 */
	public void calculateBounds() {
		// Cached until a vertex change clears boundsReady; any new code that moves vertices must
		// clear it.
		if (this.boundsReady) {
			return;
		}
		// All bounds start at 0, so they always include the model origin; a model wholly above y =
		// 0 still gets bottom 0.
		int top = 0;
		int bottom = 0;
		int radiusSquared = 0;
		this.minX = 0;
		this.maxX = 0;
		this.minZ = 0;
		this.maxZ = 0;

		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int x = this.vertexX[vertex];
			int y = this.vertexY[vertex];
			int z = this.vertexZ[vertex];
			if (-y > top) {
				top = -y;
			}
			if (y > bottom) {
				bottom = y;
			}
			if (x < this.minX) {
				this.minX = x;
			}
			if (x > this.maxX) {
				this.maxX = x;
			}
			if (z < this.minZ) {
				this.minZ = z;
			}
			if (z > this.maxZ) {
				this.maxZ = z;
			}
			int distance = x * x + z * z;
			if (distance > radiusSquared) {
				radiusSquared = distance;
			}
		}

		// Adding 0.99 rounds up, so the radius is never under the farthest horizontal distance;
		// e.g. 50 squared gives 7.07, stored as 8.
		this.radius = (int) (Math.sqrt((double) radiusSquared) + 0.99D);
		this.bottomY = bottom;
		// Radius plus the distance from the base centre to the top; e.g. radius 8 and height 6
		// give 8 + 10 = 18.
		this.diameter = this.radius + (int) (Math.sqrt((double) (this.radius * this.radius + top * top)) + 0.99D);
		this.state = top * 1087325;
		this.boundsReady = true;
	}

	/**
	 * The model's height above its base, in model units.
	 */
	public int getModelHeight() {
		this.calculateBounds();
		return this.state * -31623947;
	}

	/**
	 * Scene draw (the Renderable hook): the model is turned by orientation about its base, moved
	 * to (x, y, z) relative to the camera, turned by the camera yaw and pitch, projected and
	 * drawn. tag, when not 0, is recorded in entryKeys if a face of the model is under the mouse.
	 */
	void draw(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int tag) {
		int orientSin = Trigonometry.sine[orientation & 2047];
		int orientCos = Trigonometry.cosine[orientation & 2047];
		this.ensureScratch();

		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int vx = this.vertexX[vertex];
			int vy = this.vertexY[vertex];
			int vz = this.vertexZ[vertex];
			if (orientation != 0) {
				int rotated = vz * orientSin + vx * orientCos >> 16;
				vz = vz * orientCos - vx * orientSin >> 16;
				vx = rotated;
			}
			vx += x;
			vy += y;
			vz += z;
			// Camera yaw, then pitch, after the move into camera space; the order matters.
			int rotated = vz * yawSin + vx * yawCos >> 16;
			vz = vz * yawCos - vx * yawSin >> 16;
			vx = rotated;
			rotated = vy * pitchCos - vz * pitchSin >> 16;
			vz = vy * pitchSin + vz * pitchCos >> 16;
			vy = rotated;
			this.project(vertex, vx, vy, vz, Rasterizer3D.zoom);
		}

		this.drawFaces(tag);
	}

	/**
	 * Draws the model on its own (interface models, item icons): roll about z, yaw about y
	 * (orientation + yaw), moved to (x, y, z), then pitched about x, projected around the
	 * rasterizer's centre with its zoom.
	 */
	public void drawTransformed(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
		this.drawTransformedAlt(orientation, yaw, roll, pitch, x, y, z, Rasterizer3D.zoom);
	}

	/**
	 * As drawTransformed, projected with the given zoom.
	 */
	public void drawTransformedAlt(int orientation, int yaw, int roll, int pitch, int x, int y, int z, int zoom) {
		int yawSin = Trigonometry.sine[(orientation + yaw) & 2047];
		int yawCos = Trigonometry.cosine[(orientation + yaw) & 2047];
		int rollSin = Trigonometry.sine[roll & 2047];
		int rollCos = Trigonometry.cosine[roll & 2047];
		int pitchSin = Trigonometry.sine[pitch & 2047];
		int pitchCos = Trigonometry.cosine[pitch & 2047];
		this.ensureScratch();

		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int vx = this.vertexX[vertex];
			int vy = this.vertexY[vertex];
			int vz = this.vertexZ[vertex];
			if (roll != 0) {
				int rotated = vy * rollSin + vx * rollCos >> 16;
				vy = vy * rollCos - vx * rollSin >> 16;
				vx = rotated;
			}
			// The test uses the masked sum, so a whole turn such as 2048 skips the rotation too.
			if (((orientation + yaw) & 2047) != 0) {
				int rotated = vz * yawSin + vx * yawCos >> 16;
				vz = vz * yawCos - vx * yawSin >> 16;
				vx = rotated;
			}
			vx += x;
			vy += y;
			vz += z;
			int rotated = vy * pitchCos - vz * pitchSin >> 16;
			vz = vy * pitchSin + vz * pitchCos >> 16;
			vy = rotated;
			this.project(vertex, vx, vy, vz, zoom);
		}

		this.drawFaces(0);
	}

	/**
	 * These tables are shared by all models, so only one draw may use them at a time; they grow
	 * but never shrink.
	 */
	void ensureScratch() {
		if (projectedX.length < this.vertexCount) {
			projectedX = new int[this.vertexCount];
			projectedY = new int[this.vertexCount];
			projectedZ = new int[this.vertexCount];
		}
	}

	/**
	 * Screen position of a view-space vertex; vertices closer than 50 units are marked with
	 * projectedZ = -1 and their faces are not drawn.
	 */
	void project(int vertex, int x, int y, int z, int zoom) {
		// Besides the near limit, z >= 50 keeps the divide away from zero; e.g. x 100, zoom 512, z
		// 400 lands 128 right of centre.
		if (z >= 50) {
			projectedX[vertex] = Rasterizer3D.centerX + x * zoom / z;
			projectedY[vertex] = Rasterizer3D.centerY + y * zoom / z;
			projectedZ[vertex] = z;
		} else {
			projectedZ[vertex] = -1;
		}
	}

	/**
	 * Draws the faces far to near (painter's order), skipping hidden, clipped and back faces, and
	 * records tag when the mouse is over a drawn face.
	 */
	void drawFaces(int tag) {
		int[] order = new int[this.faceCount];
		int[] depth = new int[this.faceCount];
		int visible = 0;
		boolean picked = false;

		for(int face = 0; face < this.faceCount; ++face) {
			if (this.faceColor3[face] == -2) {
				continue;
			}
			int a = this.faceA[face];
			int b = this.faceB[face];
			int c = this.faceC[face];
			// A face with any vertex inside the near limit is dropped whole rather than clipped.
			if (projectedZ[a] < 0 || projectedZ[b] < 0 || projectedZ[c] < 0) {
				continue;
			}
			int xa = projectedX[a];
			int ya = projectedY[a];
			int xb = projectedX[b];
			int yb = projectedY[b];
			int xc = projectedX[c];
			int yc = projectedY[c];
			// Faces wound clockwise on screen face the camera.
			if ((xa - xb) * (yc - yb) - (ya - yb) * (xc - xb) <= 0) {
				continue;
			}
			// Only the first face under the mouse counts, so each model adds at most one entry per
			// draw, and tag 0 never adds one.
			if (tag != 0 && selected && !picked && contains(selectX, selectY, ya, yb, yc, xa, xb, xc)) {
				picked = true;
			}
			order[visible] = face;
			// The sum of the three depths orders faces the same as their mean, without a division.
			depth[visible] = projectedZ[a] + projectedZ[b] + projectedZ[c];
			++visible;
		}

		// Past 1000 entries, further tags this frame are dropped.
		if (picked && entryCount < entryKeys.length) {
			entryKeys[entryCount++] = tag;
		}

		// Insertion sort, farthest first; within equal depth the lower priority first.
		for(int i = 1; i < visible; ++i) {
			int face = order[i];
			int d = depth[i];
			int j = i - 1;
			// Larger depth moves first; the strict comparisons keep faces of equal depth and
			// priority in model order.
			while (j >= 0 && (depth[j] < d || depth[j] == d && this.priorityOf(order[j]) > this.priorityOf(face))) {
				order[j + 1] = order[j];
				depth[j + 1] = depth[j];
				--j;
			}
			order[j + 1] = face;
			depth[j + 1] = d;
		}

		for(int i = 0; i < visible; ++i) {
			int face = order[i];
			int a = this.faceA[face];
			int b = this.faceB[face];
			int c = this.faceC[face];
			int colour1 = this.faceColor1[face];
			int colour3 = this.faceColor3[face];
			// A flat face (colour3 -1) is drawn with colour1 at all three corners.
			int colour2 = colour3 == -1 ? colour1 : this.faceColor2[face];
			if (colour3 == -1) {
				colour3 = colour1;
			}
			int alpha = this.faceAlphas == null ? 0 : this.faceAlphas[face] & 255;
			int texture = this.faceTextures == null ? -1 : this.faceTextures[face];
			Rasterizer3D.drawModelFace(projectedY[a], projectedY[b], projectedY[c], projectedX[a], projectedX[b], projectedX[c], colour1, colour2, colour3, alpha, texture);
		}
	}

	int priorityOf(int face) {
		// Per-face priorities override the model's single priority.
		return this.facePriorities == null ? this.priority : this.facePriorities[face];
	}

	/**
	 * Whether point (x, y) lies inside the screen triangle (both windings accepted).
	 */
	static boolean contains(int x, int y, int ya, int yb, int yc, int xa, int xb, int xc) {
		// The bounding box rejects most points before the products, which are done in long so
		// large coordinates cannot overflow.
		if (y < ya && y < yb && y < yc || y > ya && y > yb && y > yc) {
			return false;
		}
		if (x < xa && x < xb && x < xc || x > xa && x > xb && x > xc) {
			return false;
		}
		long d1 = (long) (x - xb) * (ya - yb) - (long) (xa - xb) * (y - yb);
		long d2 = (long) (x - xc) * (yb - yc) - (long) (xb - xc) * (y - yc);
		long d3 = (long) (x - xa) * (yc - ya) - (long) (xc - xa) * (y - ya);
		boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
		boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
		// Inside when the three signs never disagree; a point on an edge (a zero) counts as
		// inside.
		return !(negative && positive);
	}
}
