/**
 * Unlit model data, as stored in the model archive (group = model id, file 0). It can be merged
 * from several parts, recoloured and retextured, and lit into a ModelRenderable by build().
 *
 * Two layouts are read, told apart by the last two bytes:
 *
 * Old layout (last two bytes anything but 0xFF 0xFF), an 18-byte footer at the end:
 *   u16 vertexCount, u16 faceCount, u8 texturedFaceCount, u8 hasFaceTypes, u8 priority (255 =
 *   per face), u8 hasAlphas, u8 hasFaceLabels, u8 hasVertexLabels, u16 xLength, u16 yLength,
 *   u16 zLength, u16 faceIndexLength.
 *   Body, in this order: vertex flags (vertexCount bytes), face index kinds (faceCount), face
 *   priorities (if 255), face labels (if set), face types (if set), vertex labels (if set), face
 *   alphas (if set), face indices (faceIndexLength), face colours (u16 each), textured-face
 *   corners (3 x u16 each), then the x, y and z deltas.
 *   A face type with bit 2 set is textured: its colour is the texture id and type >> 2 is the
 *   index of its texture corners.
 *
 * New layout (ends 0xFF 0xFF), a 23-byte footer:
 *   u16 vertexCount, u16 faceCount, u8 texturedFaceCount, u8 flags (bit 1: has face types),
 *   u8 priority, u8 hasAlphas, u8 hasFaceLabels, u8 hasTextures, u8 hasVertexLabels, u16 xLength,
 *   u16 yLength, u16 zLength, u16 faceIndexLength, u16 textureIndexLength, 0xFF, 0xFF.
 *   Body: texture mapping kinds (texturedFaceCount bytes, 0 = corners, 1-3 = projected), vertex
 *   flags, face types (if set), face index kinds, face priorities (if 255), face labels, vertex
 *   labels, face alphas, face indices, face textures (u16, id + 1, if set), texture indices
 *   (u8, index + 1), face colours, x, y, z deltas, texture corners (kind 0: 3 x u16), then the
 *   projected textures' corners, scales, rotations, directions and speeds, which are skipped.
 *
 * Vertex deltas are signed smarts, present where the vertex flag has bit 1 (x), 2 (y) or 4 (z).
 * Face indices are signed smart deltas from the last index read; kind 1 reads three, kind 2
 * keeps a and c as b and reads c, kind 3 keeps c as a and reads c, kind 4 swaps a and b and reads
 * c.
 */
public class ModelBuilder extends Renderable {
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int faceCount;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	/** 0 smooth, 1 flat, other values hide the face; null when every face is smooth. */
	byte[] faceTypes;
	/** Per-face priorities, or null when every face uses priority. */
	byte[] facePriorities;
	byte[] faceAlphas;
	/** Texture index per face (into the texture corner arrays), -1 for plain mapping. */
	byte[] textureIndices;
	/** Colours in 16-bit HSL (6 bits hue, 3 saturation, 7 lightness). */
	short[] faceColors;
	/** Texture id per face, -1 for untextured faces; null when no face is textured. */
	short[] faceTextures;
	byte priority;
	int texturedFaceCount;
	byte[] textureKinds;
	short[] texturePointP;
	short[] texturePointM;
	short[] texturePointN;
	/** Skeleton labels per vertex and per face (for alpha frames), or null. */
	int[] vertexLabels;
	int[] faceLabels;

	ModelBuilder() {
	}

	/**
	 * Decodes model id from the archive (group id, file 0). Returns null when the file is not
	 * there. The guard is not checked.
	 */
	public static ModelBuilder load(Archive archive, int id, int guard) {
		byte[] data = archive.getFile(id, 0, (byte) 0);
		if (data == null) {
			return null;
		}
		return new ModelBuilder(data);
	}

	ModelBuilder(byte[] data) {
		// Byte -1 is 0xFF, so only a file ending in 0xFF 0xFF takes the new layout. Anything else
		// goes to decodeOld.
		if (data.length >= 2 && data[data.length - 1] == -1 && data[data.length - 2] == -1) {
			this.decodeNew(data);
		} else {
			this.decodeOld(data);
		}
	}

	/**
	 * Merges count parts into one model; null parts are left out. Vertices that several parts
	 * share (same position) are kept apart, so each part keeps its own labels.
	 */
	public ModelBuilder(ModelBuilder[] parts, int count) {
		boolean types = false;
		boolean priorities = false;
		boolean alphas = false;
		boolean faceLabelled = false;
		boolean textured = false;
		boolean vertexLabelled = false;
		// -1 means no shared priority has been seen yet; it becomes 0 at the end if no part
		// supplied one.
		this.priority = -1;

		for(int index = 0; index < count; ++index) {
			ModelBuilder part = parts[index];
			if (part != null) {
				this.vertexCount += part.vertexCount;
				this.faceCount += part.faceCount;
				this.texturedFaceCount += part.texturedFaceCount;
				types |= part.faceTypes != null;
				alphas |= part.faceAlphas != null;
				faceLabelled |= part.faceLabels != null;
				textured |= part.faceTextures != null;
				vertexLabelled |= part.vertexLabels != null;
				// One shared priority only when all parts agree; else per face.
				if (part.facePriorities != null) {
					priorities = true;
				} else if (this.priority == -1) {
					this.priority = part.priority;
				} else if (this.priority != part.priority) {
					priorities = true;
				}
			}
		}

		this.vertexX = new int[this.vertexCount];
		this.vertexY = new int[this.vertexCount];
		this.vertexZ = new int[this.vertexCount];
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		if (types) {
			this.faceTypes = new byte[this.faceCount];
		}
		if (priorities) {
			this.facePriorities = new byte[this.faceCount];
		}
		if (alphas) {
			this.faceAlphas = new byte[this.faceCount];
		}
		if (faceLabelled) {
			this.faceLabels = new int[this.faceCount];
		}
		if (textured) {
			this.faceTextures = new short[this.faceCount];
			this.textureIndices = new byte[this.faceCount];
		}
		if (vertexLabelled) {
			this.vertexLabels = new int[this.vertexCount];
		}
		// The corner arrays exist only when some part has textured-face corners; otherwise they
		// stay null.
		if (this.texturedFaceCount > 0) {
			this.textureKinds = new byte[this.texturedFaceCount];
			this.texturePointP = new short[this.texturedFaceCount];
			this.texturePointM = new short[this.texturedFaceCount];
			this.texturePointN = new short[this.texturedFaceCount];
		}

		int vertexBase = 0;
		int faceBase = 0;
		int textureBase = 0;

		for(int index = 0; index < count; ++index) {
			ModelBuilder part = parts[index];
			if (part == null) {
				continue;
			}

			// The arrays are filled with copies, so later edits to the merged model leave the
			// parts unchanged.
			for(int vertex = 0; vertex < part.vertexCount; ++vertex) {
				this.vertexX[vertexBase + vertex] = part.vertexX[vertex];
				this.vertexY[vertexBase + vertex] = part.vertexY[vertex];
				this.vertexZ[vertexBase + vertex] = part.vertexZ[vertex];
				if (vertexLabelled) {
					// Parts without vertex labels get label 0.
					this.vertexLabels[vertexBase + vertex] = part.vertexLabels != null ? part.vertexLabels[vertex] : 0;
				}
			}

			for(int face = 0; face < part.faceCount; ++face) {
				int target = faceBase + face;
				// Face corners are vertex indices, shifted by the vertices of earlier parts.
				// Example: after parts of 10 and 6 vertices, a third part's vertex 0 becomes 16.
				this.faceA[target] = part.faceA[face] + vertexBase;
				this.faceB[target] = part.faceB[face] + vertexBase;
				this.faceC[target] = part.faceC[face] + vertexBase;
				this.faceColors[target] = part.faceColors[face];
				// A part without types leaves its faces at 0 (smooth), and a part without alphas
				// leaves them at 0.
				if (types && part.faceTypes != null) {
					this.faceTypes[target] = part.faceTypes[face];
				}
				if (priorities) {
					// Once any part needs per-face priorities, each other part's shared priority
					// is copied to every one of its faces.
					this.facePriorities[target] = part.facePriorities != null ? part.facePriorities[face] : part.priority;
				}
				if (alphas && part.faceAlphas != null) {
					this.faceAlphas[target] = part.faceAlphas[face];
				}
				if (faceLabelled && part.faceLabels != null) {
					this.faceLabels[target] = part.faceLabels[face];
				}
				if (textured) {
					if (part.faceTextures != null) {
						this.faceTextures[target] = part.faceTextures[face];
						byte textureIndex = part.textureIndices[face];
						// Texture indices point into the merged corner arrays, so they move by the
						// corners of earlier parts; -1 stays -1.
						this.textureIndices[target] = textureIndex == -1 ? -1 : (byte) (textureIndex + textureBase);
					} else {
						// Faces of untextured parts are marked untextured in the merged arrays.
						this.faceTextures[target] = -1;
						this.textureIndices[target] = -1;
					}
				}
			}

			for(int texture = 0; texture < part.texturedFaceCount; ++texture) {
				this.textureKinds[textureBase + texture] = part.textureKinds[texture];
				// Texture corners are vertex indices too, so they move by vertexBase.
				this.texturePointP[textureBase + texture] = (short) (part.texturePointP[texture] + vertexBase);
				this.texturePointM[textureBase + texture] = (short) (part.texturePointM[texture] + vertexBase);
				this.texturePointN[textureBase + texture] = (short) (part.texturePointN[texture] + vertexBase);
			}

			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
			textureBase += part.texturedFaceCount;
		}
		if (this.priority == -1) {
			this.priority = 0;
		}
	}

	static ByteBuffer at(byte[] data, int offset) {
		ByteBuffer buffer = new ByteBuffer(data);
		buffer.position = offset * -1067256525;
		return buffer;
	}

	void decodeOld(byte[] data) {
		// The footer is the last 18 bytes; in this layout the body starts at byte 0.
		ByteBuffer footer = at(data, data.length - 18);
		this.vertexCount = footer.getUnsignedShortChecked(0);
		this.faceCount = footer.getUnsignedShortChecked(0);
		this.texturedFaceCount = footer.getUnsignedByte(0);
		int hasTypes = footer.getUnsignedByte(0);
		int priorityValue = footer.getUnsignedByte(0);
		int hasAlphas = footer.getUnsignedByte(0);
		int hasFaceLabels = footer.getUnsignedByte(0);
		int hasVertexLabels = footer.getUnsignedByte(0);
		int xLength = footer.getUnsignedShortChecked(0);
		int yLength = footer.getUnsignedShortChecked(0);
		int zLength = footer.getUnsignedShortChecked(0);
		int faceIndexLength = footer.getUnsignedShortChecked(0);

		// Offsets follow the file's order of sections, and an absent section takes no bytes.
		// Example: 4 vertices and 3 faces with no optional sections put the face indices at 7.
		int offset = 0;
		int vertexFlagsAt = offset;
		offset += this.vertexCount;
		int faceKindsAt = offset;
		offset += this.faceCount;
		int prioritiesAt = offset;
		if (priorityValue == 255) {
			offset += this.faceCount;
		}
		int faceLabelsAt = offset;
		if (hasFaceLabels == 1) {
			offset += this.faceCount;
		}
		int typesAt = offset;
		if (hasTypes == 1) {
			offset += this.faceCount;
		}
		int vertexLabelsAt = offset;
		if (hasVertexLabels == 1) {
			offset += this.vertexCount;
		}
		int alphasAt = offset;
		if (hasAlphas == 1) {
			offset += this.faceCount;
		}
		int faceIndicesAt = offset;
		offset += faceIndexLength;
		int coloursAt = offset;
		offset += this.faceCount * 2;
		int texturePointsAt = offset;
		offset += this.texturedFaceCount * 6;
		int xAt = offset;
		offset += xLength;
		int yAt = offset;
		offset += yLength;
		int zAt = offset;

		// The arrays must exist before the vertex and face readers fill them.
		this.allocate(priorityValue == 255, hasAlphas == 1, hasFaceLabels == 1, hasVertexLabels == 1);
		this.readVertices(data, vertexFlagsAt, xAt, yAt, zAt, hasVertexLabels == 1 ? vertexLabelsAt : -1);

		ByteBuffer colours = at(data, coloursAt);
		ByteBuffer types = at(data, typesAt);
		ByteBuffer priorities = at(data, prioritiesAt);
		ByteBuffer alphas = at(data, alphasAt);
		ByteBuffer labels = at(data, faceLabelsAt);
		boolean textured = false;
		if (hasTypes == 1) {
			this.faceTypes = new byte[this.faceCount];
		}
		// Texture arrays are made for every face and dropped after the loop if no face turned out
		// textured, so a null faceTextures means no textured face.
		this.faceTextures = new short[this.faceCount];
		this.textureIndices = new byte[this.faceCount];

		for(int face = 0; face < this.faceCount; ++face) {
			this.faceColors[face] = (short) colours.getUnsignedShortChecked(0);
			this.faceTextures[face] = -1;
			this.textureIndices[face] = -1;
			if (hasTypes == 1) {
				int type = types.getUnsignedByte(0);
				if ((type & 2) != 0) {
					// Textured: the colour is the texture id, the rest of the byte the corners.
					this.faceTextures[face] = this.faceColors[face];
					this.textureIndices[face] = (byte) (type >> 2);
					this.faceColors[face] = 127;
					textured = true;
				}
				// Only bit 0 is kept as the type, so a textured face is smooth or flat like any
				// other.
				this.faceTypes[face] = (byte) (type & 1);
			}
			if (priorityValue == 255) {
				// Priorities and alphas are read as signed bytes; face labels are read unsigned.
				this.facePriorities[face] = priorities.getByte(0);
			}
			if (hasAlphas == 1) {
				this.faceAlphas[face] = alphas.getByte(0);
			}
			if (hasFaceLabels == 1) {
				this.faceLabels[face] = labels.getUnsignedByte(0);
			}
		}
		if (!textured) {
			this.faceTextures = null;
			this.textureIndices = null;
		}
		// 255 means per-face priorities, and the shared priority is then 0.
		this.priority = priorityValue == 255 ? 0 : (byte) priorityValue;

		this.readFaces(data, faceKindsAt, faceIndicesAt);

		if (this.texturedFaceCount > 0) {
			// The old layout has no mapping kinds, so every entry stays kind 0, plain corners.
			this.textureKinds = new byte[this.texturedFaceCount];
			this.texturePointP = new short[this.texturedFaceCount];
			this.texturePointM = new short[this.texturedFaceCount];
			this.texturePointN = new short[this.texturedFaceCount];
			ByteBuffer points = at(data, texturePointsAt);
			for(int texture = 0; texture < this.texturedFaceCount; ++texture) {
				// Each corner is a vertex index, three u16 values per textured face.
				this.texturePointP[texture] = (short) points.getUnsignedShortChecked(0);
				this.texturePointM[texture] = (short) points.getUnsignedShortChecked(0);
				this.texturePointN[texture] = (short) points.getUnsignedShortChecked(0);
			}
		}
	}

	void decodeNew(byte[] data) {
		// The footer is the last 23 bytes, ending in the two 0xFF marker bytes.
		ByteBuffer footer = at(data, data.length - 23);
		this.vertexCount = footer.getUnsignedShortChecked(0);
		this.faceCount = footer.getUnsignedShortChecked(0);
		this.texturedFaceCount = footer.getUnsignedByte(0);
		int flags = footer.getUnsignedByte(0);
		boolean hasTypes = (flags & 1) == 1;
		int priorityValue = footer.getUnsignedByte(0);
		int hasAlphas = footer.getUnsignedByte(0);
		int hasFaceLabels = footer.getUnsignedByte(0);
		int hasTextures = footer.getUnsignedByte(0);
		int hasVertexLabels = footer.getUnsignedByte(0);
		int xLength = footer.getUnsignedShortChecked(0);
		int yLength = footer.getUnsignedShortChecked(0);
		int zLength = footer.getUnsignedShortChecked(0);
		int faceIndexLength = footer.getUnsignedShortChecked(0);
		int textureIndexLength = footer.getUnsignedShortChecked(0);

		int plainTextures = 0;
		int projectedTextures = 0;
		int cubeTextures = 0;
		if (this.texturedFaceCount > 0) {
			this.textureKinds = new byte[this.texturedFaceCount];
			// Mapping kinds open the body, one byte per textured face.
			ByteBuffer kinds = at(data, 0);
			for(int texture = 0; texture < this.texturedFaceCount; ++texture) {
				byte kind = this.textureKinds[texture] = kinds.getByte(0);
				if (kind == 0) {
					++plainTextures;
				}
				if (kind >= 1 && kind <= 3) {
					++projectedTextures;
				}
				if (kind == 2) {
					++cubeTextures;
				}
			}
		}

		// The rest of the body starts after the kind bytes.
		int offset = this.texturedFaceCount;
		int vertexFlagsAt = offset;
		offset += this.vertexCount;
		int typesAt = offset;
		if (hasTypes) {
			offset += this.faceCount;
		}
		int faceKindsAt = offset;
		offset += this.faceCount;
		int prioritiesAt = offset;
		if (priorityValue == 255) {
			offset += this.faceCount;
		}
		int faceLabelsAt = offset;
		if (hasFaceLabels == 1) {
			offset += this.faceCount;
		}
		int vertexLabelsAt = offset;
		if (hasVertexLabels == 1) {
			offset += this.vertexCount;
		}
		int alphasAt = offset;
		if (hasAlphas == 1) {
			offset += this.faceCount;
		}
		int faceIndicesAt = offset;
		offset += faceIndexLength;
		int texturesAt = offset;
		if (hasTextures == 1) {
			offset += this.faceCount * 2;
		}
		int textureIndicesAt = offset;
		// textureIndexLength counts bytes for textured faces only, as the read below shows.
		offset += textureIndexLength;
		int coloursAt = offset;
		offset += this.faceCount * 2;
		int xAt = offset;
		offset += xLength;
		int yAt = offset;
		offset += yLength;
		int zAt = offset;
		offset += zLength;
		int plainPointsAt = offset;
		// The projected kinds' data follows and is not used by this client.
		offset += plainTextures * 6 + projectedTextures * 6;

		this.allocate(priorityValue == 255, hasAlphas == 1, hasFaceLabels == 1, hasVertexLabels == 1);
		this.readVertices(data, vertexFlagsAt, xAt, yAt, zAt, hasVertexLabels == 1 ? vertexLabelsAt : -1);

		ByteBuffer colours = at(data, coloursAt);
		ByteBuffer types = at(data, typesAt);
		ByteBuffer priorities = at(data, prioritiesAt);
		ByteBuffer alphas = at(data, alphasAt);
		ByteBuffer labels = at(data, faceLabelsAt);
		ByteBuffer textures = at(data, texturesAt);
		ByteBuffer textureIndexBuffer = at(data, textureIndicesAt);
		if (hasTypes) {
			this.faceTypes = new byte[this.faceCount];
		}
		if (hasTextures == 1) {
			this.faceTextures = new short[this.faceCount];
			this.textureIndices = new byte[this.faceCount];
		}

		for(int face = 0; face < this.faceCount; ++face) {
			this.faceColors[face] = (short) colours.getUnsignedShortChecked(0);
			if (hasTypes) {
				this.faceTypes[face] = types.getByte(0);
			}
			if (priorityValue == 255) {
				this.facePriorities[face] = priorities.getByte(0);
			}
			if (hasAlphas == 1) {
				this.faceAlphas[face] = alphas.getByte(0);
			}
			if (hasFaceLabels == 1) {
				this.faceLabels[face] = labels.getUnsignedByte(0);
			}
			if (hasTextures == 1) {
				// Stored as id + 1, so 0 becomes -1, which means untextured.
				this.faceTextures[face] = (short) (textures.getUnsignedShortChecked(0) - 1);
				if (this.faceTextures[face] >= 0) {
					// An index byte is present only for a textured face, so this buffer moves on
					// only here.
					this.textureIndices[face] = (byte) (textureIndexBuffer.getUnsignedByte(0) - 1);
				} else {
					this.textureIndices[face] = -1;
				}
			}
		}
		this.priority = priorityValue == 255 ? 0 : (byte) priorityValue;

		this.readFaces(data, faceKindsAt, faceIndicesAt);

		if (this.texturedFaceCount > 0) {
			this.texturePointP = new short[this.texturedFaceCount];
			this.texturePointM = new short[this.texturedFaceCount];
			this.texturePointN = new short[this.texturedFaceCount];
			ByteBuffer points = at(data, plainPointsAt);
			// Kind 0 corners are read in order from the plain block; every other kind reads three
			// u16 values from the block after it. Example: with 2 plain textures, that block
			// starts 12 bytes on.
			ByteBuffer projected = at(data, plainPointsAt + plainTextures * 6);
			for(int texture = 0; texture < this.texturedFaceCount; ++texture) {
				ByteBuffer source = this.textureKinds[texture] == 0 ? points : projected;
				this.texturePointP[texture] = (short) source.getUnsignedShortChecked(0);
				this.texturePointM[texture] = (short) source.getUnsignedShortChecked(0);
				this.texturePointN[texture] = (short) source.getUnsignedShortChecked(0);
			}
		}
	}

	void allocate(boolean priorities, boolean alphas, boolean faceLabelled, boolean vertexLabelled) {
		this.vertexX = new int[this.vertexCount];
		this.vertexY = new int[this.vertexCount];
		this.vertexZ = new int[this.vertexCount];
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		if (priorities) {
			this.facePriorities = new byte[this.faceCount];
		}
		if (alphas) {
			this.faceAlphas = new byte[this.faceCount];
		}
		if (faceLabelled) {
			this.faceLabels = new int[this.faceCount];
		}
		if (vertexLabelled) {
			this.vertexLabels = new int[this.vertexCount];
		}
	}

	void readVertices(byte[] data, int flagsAt, int xAt, int yAt, int zAt, int labelsAt) {
		ByteBuffer flags = at(data, flagsAt);
		ByteBuffer xs = at(data, xAt);
		ByteBuffer ys = at(data, yAt);
		ByteBuffer zs = at(data, zAt);
		ByteBuffer labels = labelsAt >= 0 ? at(data, labelsAt) : null;
		// Deltas accumulate across vertices, so an axis a vertex's flag leaves out keeps the
		// previous vertex's value.
		int x = 0;
		int y = 0;
		int z = 0;

		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			// Example: x deltas 5 then -2 under flags 1, 0, 1 give x values 5, 5 and 3.
			int flag = flags.getUnsignedByte(0);
			if ((flag & 1) != 0) {
				x += xs.getSmart();
			}
			if ((flag & 2) != 0) {
				y += ys.getSmart();
			}
			if ((flag & 4) != 0) {
				z += zs.getSmart();
			}
			this.vertexX[vertex] = x;
			this.vertexY[vertex] = y;
			this.vertexZ[vertex] = z;
			if (labels != null) {
				this.vertexLabels[vertex] = labels.getUnsignedByte(0);
			}
		}
	}

	void readFaces(byte[] data, int kindsAt, int indicesAt) {
		ByteBuffer kinds = at(data, kindsAt);
		ByteBuffer indices = at(data, indicesAt);
		// The triangle and last carry across faces, so each face can reuse corners of the one
		// before.
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;

		for(int face = 0; face < this.faceCount; ++face) {
			int kind = kinds.getUnsignedByte(0);
			if (kind == 1) {
				// Example: last 10 and deltas 2, 1, 3 give a = 12, b = 13 and c = 16.
				a = indices.getSmart() + last;
				b = indices.getSmart() + a;
				c = indices.getSmart() + b;
				last = c;
			} else if (kind == 2) {
				// The result is (a, old c, new c).
				b = c;
				c = indices.getSmart() + last;
				last = c;
			} else if (kind == 3) {
				// The result is (old c, b, new c).
				a = c;
				c = indices.getSmart() + last;
				last = c;
			} else if (kind == 4) {
				// The result is (old b, old a, new c).
				int swap = a;
				a = b;
				b = swap;
				c = indices.getSmart() + last;
				last = c;
			}
			// Any other kind reads nothing and repeats the previous triangle.
			this.faceA[face] = a;
			this.faceB[face] = b;
			this.faceC[face] = c;
		}
	}

	/**
	 * Replaces every face colour equal to from by to.
	 */
	public void recolor(short from, short to) {
		for(int face = 0; face < this.faceCount; ++face) {
			if (this.faceColors[face] == from) {
				this.faceColors[face] = to;
			}
		}
	}

	/**
	 * Replaces texture id from by to on every textured face.
	 */
	public void retexture(short from, short to) {
		// A model with no textured face is left as it is.
		if (this.faceTextures != null) {
			for(int face = 0; face < this.faceCount; ++face) {
				if (this.faceTextures[face] == from) {
					this.faceTextures[face] = to;
				}
			}
		}
	}

	/**
	 * Mirrors the model across the x-y plane (z negated); the faces are turned around so they
	 * still face outwards.
	 */
	public void mirror() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexZ[vertex] = -this.vertexZ[vertex];
		}
		for(int face = 0; face < this.faceCount; ++face) {
			int a = this.faceA[face];
			this.faceA[face] = this.faceC[face];
			this.faceC[face] = a;
		}
	}

	/**
	 * Scales each axis by factor / 128.
	 */
	public void scale(int x, int y, int z) {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			// Integer division truncates toward zero: 128 keeps the size, 64 halves it, and -3
			// scaled by 64 becomes -1.
			this.vertexX[vertex] = this.vertexX[vertex] * x / 128;
			this.vertexY[vertex] = this.vertexY[vertex] * y / 128;
			this.vertexZ[vertex] = this.vertexZ[vertex] * z / 128;
		}
	}

	public void translate(int x, int y, int z) {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] += x;
			this.vertexY[vertex] += y;
			this.vertexZ[vertex] += z;
		}
	}

	/**
	 * A quarter turn about the vertical axis: (x, z) becomes (z, -x).
	 */
	public void rotate90() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int x = this.vertexX[vertex];
			this.vertexX[vertex] = this.vertexZ[vertex];
			this.vertexZ[vertex] = -x;
		}
	}

	/**
	 * Lights the model into a ModelRenderable. ambient is added to every face's lightness, contrast
	 * scales the light falloff and (x, y, z) is the light direction; the usual call is
	 * build(64, 850, -30, -50, -30). The lit model keeps this model's vertices, faces and labels.
	 */
	public ModelRenderable build(int ambient, int contrast, int x, int y, int z) {
		int[] normalX = new int[this.vertexCount];
		int[] normalY = new int[this.vertexCount];
		int[] normalZ = new int[this.vertexCount];
		int[] normalCount = new int[this.vertexCount];
		int[] faceNormalX = new int[this.faceCount];
		int[] faceNormalY = new int[this.faceCount];
		int[] faceNormalZ = new int[this.faceCount];

		// Face normals, scaled to length 256, summed into the vertex normals of smooth faces.
		for(int face = 0; face < this.faceCount; ++face) {
			int a = this.faceA[face];
			int b = this.faceB[face];
			int c = this.faceC[face];
			int abX = this.vertexX[b] - this.vertexX[a];
			int abY = this.vertexY[b] - this.vertexY[a];
			int abZ = this.vertexZ[b] - this.vertexZ[a];
			int acX = this.vertexX[c] - this.vertexX[a];
			int acY = this.vertexY[c] - this.vertexY[a];
			int acZ = this.vertexZ[c] - this.vertexZ[a];
			int nx = abY * acZ - acY * abZ;
			int ny = abZ * acX - acZ * abX;
			int nz = abX * acY - acX * abY;

			// Halving until every component is within 8192 either way keeps the sum of squares
			// under 3 x 8192 x 8192 (about 201 million), inside an int.
			while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192) {
				nx >>= 1;
				ny >>= 1;
				nz >>= 1;
			}

			int length = (int) Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
			// A face whose corners are collinear or shared has length 0. Using 1 avoids dividing
			// by zero and leaves the normal at 0.
			if (length <= 0) {
				length = 1;
			}
			// Example: (0, 512, 0) becomes (0, 256, 0).
			nx = nx * 256 / length;
			ny = ny * 256 / length;
			nz = nz * 256 / length;
			faceNormalX[face] = nx;
			faceNormalY[face] = ny;
			faceNormalZ[face] = nz;
			int type = this.faceTypes == null ? 0 : this.faceTypes[face];
			// Only smooth faces feed the vertex normals. A vertex used by no smooth face has count
			// 0, and vertexLight gives it 0.
			if (type == 0) {
				normalX[a] += nx;
				normalY[a] += ny;
				normalZ[a] += nz;
				++normalCount[a];
				normalX[b] += nx;
				normalY[b] += ny;
				normalZ[b] += nz;
				++normalCount[b];
				normalX[c] += nx;
				normalY[c] += ny;
				normalZ[c] += nz;
				++normalCount[c];
			}
		}

		// With the usual light (-30, -50, -30) the magnitude is 65, and at contrast 850 scale is
		// 850 * 65 >> 8 = 215.
		int magnitude = (int) Math.sqrt((double) (x * x + y * y + z * z));
		int scale = contrast * magnitude >> 8;
		if (scale <= 0) {
			scale = 1;
		}
		ModelRenderable model = new ModelRenderable(this);

		for(int face = 0; face < this.faceCount; ++face) {
			int type = this.faceTypes == null ? 0 : this.faceTypes[face];
			// Alphas are signed bytes, so a stored 0xFF reads as -1 and 0xFE as -2.
			int alpha = this.faceAlphas == null ? 0 : this.faceAlphas[face];
			int texture = this.faceTextures == null ? -1 : this.faceTextures[face];
			// Alpha -1 and -2 mark faces drawn flat or not at all.
			if (alpha == -2) {
				type = 3;
			}
			if (alpha == -1) {
				type = 2;
			}
			// Colours are shorts and sign-extend; the mask brings them back to 0..65535, so -16384
			// becomes 49152.
			int colour = this.faceColors[face] & 0xffff;

			if (type == 0) {
				model.faceColor1[face] = shade(colour, texture, ambient + vertexLight(normalX, normalY, normalZ, normalCount, this.faceA[face], x, y, z, scale));
				model.faceColor2[face] = shade(colour, texture, ambient + vertexLight(normalX, normalY, normalZ, normalCount, this.faceB[face], x, y, z, scale));
				model.faceColor3[face] = shade(colour, texture, ambient + vertexLight(normalX, normalY, normalZ, normalCount, this.faceC[face], x, y, z, scale));
			} else if (type == 1) {
				// Flat faces divide by one and a half times scale, which is 322 for a scale of
				// 215.
				int light = ambient + (x * faceNormalX[face] + y * faceNormalY[face] + z * faceNormalZ[face]) / (scale + scale / 2);
				model.faceColor1[face] = shade(colour, texture, light);
				model.faceColor3[face] = -1;
			} else if (type == 3) {
				model.faceColor1[face] = 128;
				model.faceColor3[face] = -1;
			} else {
				model.faceColor3[face] = -2;
			}
		}

		model.calculateBounds();
		return model;
	}

	static int vertexLight(int[] normalX, int[] normalY, int[] normalZ, int[] normalCount, int vertex, int x, int y, int z, int scale) {
		int count = normalCount[vertex];
		if (count == 0) {
			return 0;
		}
		// Dividing by scale * count averages the summed normals of the smooth faces at this
		// vertex.
		return (x * normalX[vertex] + y * normalY[vertex] + z * normalZ[vertex]) / (scale * count);
	}

	/**
	 * Applies a lightness to a face colour: for plain faces the HSL colour's own lightness is
	 * scaled, for textured faces the value is the lightness alone. Kept within 2..126.
	 */
	static int shade(int colour, int texture, int light) {
		// For textured faces the colour is ignored.
		if (texture != -1) {
			return light < 2 ? 2 : (light > 126 ? 126 : light);
		}
		// Example: lightness 100 under light 96 gives 96 * 100 >> 7 = 75.
		light = light * (colour & 127) >> 7;
		if (light < 2) {
			light = 2;
		} else if (light > 126) {
			light = 126;
		}
		// The 0xff80 mask keeps the hue and saturation bits and replaces only the lightness.
		return (colour & 0xff80) + light;
	}
}
