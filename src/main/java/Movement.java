/**
 * Advances actors along their queued paths one step at a time, reverses bit orders, and draws
 * sprite markers on a rotated, zoomed minimap. stepNpc reads the next waypoint from the end of the
 * actor's path arrays. It picks a heading, an animation and a step size, and moves the pixel
 * position without overshooting. When the waypoint is reached, it pops the waypoint by shrinking
 * pathLength. Ticks the actor spends stalled are counted in pathIndex and repaid later as faster
 * steps. drawMarker rotates an offset by the camera angle from shared trigonometry tables and
 * skips anything outside a fixed radius.
 */
public final class Movement {
    public static final int SPEED_LIMIT = 97;

    int originX;

    int originY;

    public Renderable target;

    public int maxSteps;

    int deltaX;

    int deltaY;

    public static final int CHAR_BACKSLASH = 92;
    public static final int HALF_TURN = 195;

    /**
     * Reverses the low count bits of value, and higher bits are ignored: for value 6 (110) and
     * count 3, the result grows 0, 1, 3, giving 011 = 3. A count of 0 or less returns 0.
     */
    public static int reverseBits(int value, int count, int flag) {
        int result = 0;
        while (count > 0) {
            if (flag <= -179089255) {
                throw new IllegalStateException();
            }

            result = result << 1 | value & 0x1;
            value >>>= 1;
            count--;
        }

        return result;
    }

    /**
     * Each mode check in this method returns or throws when mode is at least 1125169993, so
     * callers must pass a smaller value for the step to complete.
     */
    static final void stepNpc(ActorTable actor, int mode) {
        // Resets moveStart before any early exit, so an actor with no path still gets this value.
        actor.moveStart = actor.maxHealth * -1353713935;
        // With no waypoints left, the stalled-tick count is cleared too.
        if (actor.pathLength * -613436901 == 0) {
            if (mode >= 1125169993) return;
            actor.pathIndex = 0;
            return;
        }

        // While a locked sequence is playing and nothing is queued, the actor does not move.
        // Either flag of the sequence can hold it, depending on pathIndexReset, and each held tick
        // adds to pathIndex so the time can be made up later.
        if (-1 != actor.lockedIndex * 483153197 && actor.queued * 123660597 == 0) {
            if (mode >= 1125169993) return;
            AnimationSequence overlay = Realm.loadSequence(actor.lockedIndex * 483153197, -1976928760);
            if (actor.pathIndexReset * -379697033 > 0) {
                if (mode >= 1125169993) throw new IllegalStateException();
                if (0 == 724355399 * overlay.rotation) {
                    if (mode >= 1125169993) throw new IllegalStateException();
                    actor.pathIndex += 1192748971;
                    return;
                }
            }

            if (-379697033 * actor.pathIndexReset <= 0) {
                if (mode >= 1125169993) throw new IllegalStateException();
                if (0 == overlay.opacity * -714715501) {
                    if (mode >= 1125169993) throw new IllegalStateException();
                    actor.pathIndex += 1192748971;
                    return;
                }
            }
        }

        // The current position is read once here and used throughout, even after the position
        // fields are updated below.
        int curX = actor.targetPixelX * -1893460009;
        int curY = -1282680949 * actor.targetPixelY;
        // The target is the last array entry, so paths are stored with the next waypoint at index
        // pathLength - 1, and each tile coordinate is scaled by 128.
        int destX = 128 * actor.pathX[-613436901 * actor.pathLength - 1] + -1032168640 * actor.baseTick;
        int destY = 128 * actor.pathY[actor.pathLength * -613436901 - 1] + actor.baseTick * -1032168640;
        // Gaps of up to 256 on both axes are walked, and anything farther jumps straight to the
        // waypoint at the end of the method.
        if (destX - curX <= 256) {
            if (mode >= 1125169993) throw new IllegalStateException();
            if (destX - curX >= -256) {
                if (mode >= 1125169993) return;
                if (destY - curY <= 256) {
                    if (mode >= 1125169993) throw new IllegalStateException();
                    if (destY - curY >= -256) {
                        // Sets one of eight headings from the signs of the x and y gaps; if both
                        // gaps are zero, the previous heading is kept.
                        if (curX < destX) {
                            if (mode >= 1125169993) throw new IllegalStateException();
                            if (curY < destY) {
                                if (mode >= 1125169993) return;
                                actor.cooldown = 2057373440;
                            } else if (curY > destY) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                actor.cooldown = -1414644480;
                            } else {
                                actor.cooldown = -1826119168;
                            }
                        } else if (curX > destX) {
                            if (curY < destY) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                actor.cooldown = 1234424064;
                            } else if (curY > destY) {
                                if (mode >= 1125169993) return;
                                actor.cooldown = 411474688;
                            } else {
                                actor.cooldown = 822949376;
                            }
                        } else if (curY < destY) {
                            if (mode >= 1125169993) throw new IllegalStateException();
                            actor.cooldown = 1645898752;
                        } else if (curY > destY) {
                            if (mode >= 1125169993) return;
                            actor.cooldown = 0;
                        }

                        // Takes the difference between the new heading and the current facing in
                        // an 11-bit circle, then shifts it into -1023..1024: a raw 1536 becomes
                        // -512.
                        int angle = actor.cooldown * 331411347 - actor.pathTargetX * 2145855849 & 0x7ff;
                        if (angle > 1024) {
                            if (mode >= 1125169993) return;
                            angle -= 2048;
                        }

                        // Turn rate is the fallback animation when the angle falls outside every
                        // band below.
                        int anim = 807711641 * actor.turnRate;
                        pick:
                        {
                            // A gap of up to 256 either way uses the plain walk animation. The
                            // bands that follow pick the side-step animations for 257..767 and
                            // -768..-257, and anything else keeps the fallback.
                            if (angle >= -256) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                if (angle <= 256) {
                                    if (mode >= 1125169993) throw new IllegalStateException();
                                    anim = actor.stepDelay * 1287881853;
                                    break pick;
                                }
                            }

                            if (angle >= 256) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                if (angle < 768) {
                                    if (mode >= 1125169993) return;
                                    anim = -946762327 * actor.animFrame;
                                    break pick;
                                }
                            }

                            if (angle >= -768) {
                                if (mode >= 1125169993) return;
                                if (angle <= -256) {
                                    if (mode >= 1125169993) throw new IllegalStateException();
                                    anim = 1623662433 * actor.facing;
                                }
                            }
                        }

                        // An actor that has no animation for the chosen band falls back to the
                        // walk animation.
                        if (anim == -1) {
                            if (mode >= 1125169993) throw new IllegalStateException();
                            anim = actor.stepDelay * 1287881853;
                        }

                        actor.moveStart = 828199525 * anim;
                        // Base speed is 4 per tick. It rises with the number of queued waypoints
                        // and with stalled ticks still to repay, and doubles for running
                        // waypoints.
                        int step = 4;
                        boolean running = true;
                        // Actors other than Actor2 always take the first speed table; for Actor2
                        // the choice comes from its definition.
                        if (actor instanceof Actor2) {
                            if (mode >= 1125169993) throw new IllegalStateException();
                            running = ((Actor2) actor).definition.running;
                        }

                        if (running) {
                            if (mode >= 1125169993) throw new IllegalStateException();
                            // Turning while idle and not hit-free halves the speed to 2.
                            if (2145855849 * actor.pathTargetX != 331411347 * actor.cooldown) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                if (-1 == actor.targetId * -314857371) {
                                    if (mode >= 1125169993) throw new IllegalStateException();
                                    if (0 != actor.hitDuration * 332901685) {
                                        if (mode >= 1125169993) return;
                                        step = 2;
                                    }
                                }
                            }

                            if (actor.pathLength * -613436901 > 2) {
                                step = 6;
                            }

                            if (actor.pathLength * -613436901 > 3) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                step = 8;
                            }

                            // Each fast step repays one stalled tick from pathIndex, but only
                            // while more than one waypoint is queued.
                            if (actor.pathIndex * 1503386371 > 0) {
                                if (mode >= 1125169993) return;
                                if (-613436901 * actor.pathLength > 1) {
                                    if (mode >= 1125169993) throw new IllegalStateException();
                                    step = 8;
                                    actor.pathIndex -= 1192748971;
                                }
                            }
                         } else {
                            // Here the speed thresholds are one waypoint lower than in the first
                            // speed table.
                            if (-613436901 * actor.pathLength > 1) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                step = 6;
                            }

                            if (-613436901 * actor.pathLength > 2) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                step = 8;
                            }

                            if (actor.pathIndex * 1503386371 > 0 && -613436901 * actor.pathLength > 1) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                step = 8;
                                actor.pathIndex -= 1192748971;
                            }
                        }

                        // The flag of the current waypoint doubles the speed: a running actor with
                        // 4 queued waypoints gets 8, and then 16.
                        if (actor.pathRunning[actor.pathLength * -613436901 - 1]) {
                            if (mode >= 1125169993) throw new IllegalStateException();
                            step <<= 1;
                        }

                        // At speed 8 or more, the plain walk animation is swapped for animDelay
                        // when the actor has one.
                        if (step >= 8) {
                            if (mode >= 1125169993) throw new IllegalStateException();
                            if (1287881853 * actor.stepDelay == -2035282067 * actor.moveStart) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                if (-1 != actor.animDelay * 381821383) {
                                    if (mode >= 1125169993) throw new IllegalStateException();
                                    actor.moveStart = -2051796605 * actor.animDelay;
                                }
                            }
                        }

                        // Each axis moves toward the target by step and is clamped to it, so the
                        // position never passes the waypoint.
                        if (curX < destX) {
                            if (mode >= 1125169993) return;
                            actor.targetPixelX += 668060647 * step;
                            if (actor.targetPixelX * -1893460009 > destX) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                actor.targetPixelX = destX * 668060647;
                            }
                        } else if (curX > destX) {
                            if (mode >= 1125169993) throw new IllegalStateException();
                            actor.targetPixelX -= step * 668060647;
                            if (-1893460009 * actor.targetPixelX < destX) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                actor.targetPixelX = destX * 668060647;
                            }
                        }

                        if (curY < destY) {
                            actor.targetPixelY += -392849373 * step;
                            if (-1282680949 * actor.targetPixelY > destY) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                actor.targetPixelY = -392849373 * destY;
                            }
                        } else if (curY > destY) {
                            if (mode >= 1125169993) throw new IllegalStateException();
                            actor.targetPixelY -= step * -392849373;
                            if (-1282680949 * actor.targetPixelY < destY) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                actor.targetPixelY = destY * -392849373;
                            }
                        }

                        // A waypoint counts as reached only when both axes match. Reaching it pops
                        // the waypoint and uses up one unit of pathIndexReset.
                        if (actor.targetPixelX * -1893460009 == destX && destY == -1282680949 * actor.targetPixelY) {
                            if (mode >= 1125169993) return;
                            actor.pathLength -= -1740777453;
                            if (actor.pathIndexReset * -379697033 > 0) {
                                if (mode >= 1125169993) throw new IllegalStateException();
                                actor.pathIndexReset -= -926543545;
                            }
                        }

                        return;
                    }

                    if (mode >= 1125169993) throw new IllegalStateException();
                }
            }
        }

        // too far from the next waypoint: snap directly onto it
        actor.targetPixelX = 668060647 * destX;
        actor.targetPixelY = -392849373 * destY;
    }

    Movement() {
    }

    static final void drawMarker(int x, int y, int dx, int dy, ImageSprite sprite, byte level) {
        if (sprite == null) {
            if (level <= 4) throw new IllegalStateException();
            return;
        }

        // Adds the minimap angle to the camera yaw and wraps the sum to an index into the
        // 2048-entry sine and cosine tables.
        int angleIndex = 831468331 * client.minimapAngle + client.cameraYaw * -1923711663 & 0x7ff;
        int distSq = dy * dy + dx * dx;
        // Markers more than 80 pixels from the centre (80 squared is 6400) are not drawn at all.
        if (distSq > 6400) {
            return;
        }

        int sinValue = Trigonometry.sine[angleIndex];
        int cosValue = Trigonometry.cosine[angleIndex];
        // Zoom shrinks the rotation factors: at zoom 0 they stay at full table scale, and larger
        // zoom values scale them down by 256 / (zoom + 256).
        int sx = 256 * sinValue / (client.minimapZoom * -588808981 + 256);
        int sy = 256 * cosValue / (-588808981 * client.minimapZoom + 256);
        // Rotates the offset by the combined angle, and the shift by 16 drops the fractional bits
        // of the fixed-point products.
        int px = dx * sy + sx * dy >> 16;
        int py = dy * sy - dx * sx >> 16;
        // Beyond 50 pixels (50 squared is 2500) the sprite is drawn masked against the map
        // background; dx 30, dy 40 gives 2500 and is drawn plainly, while dx 40, dy 40 gives 3200
        // and is masked.
        if (distSq > 2500) {
            if (level <= 4) throw new IllegalStateException();
            sprite.drawMasked(FrameSprites.mapBack, x + 94 + px - sprite.width / 2 + 4, y + 83 - py - sprite.height / 2 - 4);
        } else {
            sprite.draw(4 + (px + (94 + x) - sprite.width / 2), y + 83 - py - sprite.height / 2 - 4);
        }
    }
}
